DELETE FROM PARTY_USER; DELETE FROM PARTY_EMPLOYEE; DELETE FROM PARTY_ORG; DELETE FROM PARTY_POSITION; DELETE FROM PARTY_USER_POSITION;
DELETE FROM PARTY_USER_ROLE; DELETE FROM RESOURCES; DELETE FROM ROLE_RES; DELETE FROM RES_FAVORITES; DELETE FROM NEWS; DELETE FROM NEWS_RIGHTS;
DELETE FROM INNER_MESSAGE; DELETE FROM BPM_DEFINE; DELETE FROM BPM_DEFINE_FAVORITES; DELETE FROM BPM_INST; DELETE FROM BPM_TASK;
DELETE FROM BPM_APPROVE; DELETE FROM BPM_TASK_CHANGE;
INSERT INTO PARTY_USER VALUES ('u1', 'alice', 'Alice', '13800000001', 'N'), ('u2', 'bob', 'Bob', NULL, 'N'), ('u3', 'root', 'Root', NULL, 'Y');
INSERT INTO PARTY_EMPLOYEE VALUES ('u1', 'p.png', 'a@x.cn', 'F', NULL, 'o1'), ('u2', NULL, NULL, 'M', NULL, 'o2'), ('u3', NULL, NULL, NULL, NULL, 'o1');
INSERT INTO PARTY_ORG VALUES ('o1', '研发部'), ('o2', '市场部');
INSERT INTO PARTY_POSITION VALUES ('p1', 'A'), ('p2', 'B');
INSERT INTO PARTY_USER_POSITION VALUES ('u1', 'p1'), ('u1', 'p2'), ('u2', 'p2');
INSERT INTO PARTY_USER_ROLE VALUES ('u1', 'r1');
INSERT INTO RESOURCES VALUES ('res1', 'R1', 'res1', 'sys1'), ('res2', 'R2', 'res2', 'sys1'), ('res3', 'R3', 'res3', 'sys2');
INSERT INTO ROLE_RES VALUES ('r1', 'res1'), ('r1', 'res3');
INSERT INTO RES_FAVORITES VALUES ('u1', 'res1'), ('u1', 'res2'), ('u1', 'res3'), ('u3', 'res2');
INSERT INTO NEWS VALUES ('n1', '公共', 'yes', 'publish'), ('n2', '研发', 'no', 'publish'), ('n3', '草稿', 'no', 'draft'), ('n4', '其他', 'no', 'publish');
INSERT INTO NEWS_RIGHTS VALUES ('n2', 'o1'), ('n3', 'o1');
INSERT INTO INNER_MESSAGE VALUES ('m1', 'a', 'normal', 'u1', 'N', DATEADD('MINUTE', -5, CURRENT_TIMESTAMP)), ('m2', 'b', 'normal', 'u1', 'Y', CURRENT_TIMESTAMP),
  ('m3', 'c', 'system', 'u1', 'N', CURRENT_TIMESTAMP), ('m4', 'd', 'bulletin', 'u1', 'Y', DATEADD('DAY', -2, CURRENT_TIMESTAMP)),
  ('m5', 'e', 'bulletin', 'u1', 'N', DATEADD('HOUR', -3, CURRENT_TIMESTAMP)), ('m6', 'f', 'normal', 'u2', 'N', CURRENT_TIMESTAMP);
INSERT INTO BPM_TASK VALUES ('t1', 'T1', 'i1', 'u1'), ('t2', 'T2', 'i4', 'u2');
INSERT INTO BPM_INST VALUES ('i1', 'I1', 'running', 'u1'), ('i2', 'I2', 'end', 'u1'), ('i3', 'I3', 'draft', 'u1'), ('i4', 'I4', 'end', 'u2');
INSERT INTO BPM_APPROVE VALUES ('a1', 'i4', 'u1', 'ok'), ('a2', 'i2', 'u2', 'ok'), ('a3', 'i1', 'u1', 'ok');
INSERT INTO BPM_DEFINE VALUES ('d1', 'D1', 'deploy'), ('d2', 'D2', 'draft');
INSERT INTO BPM_DEFINE_FAVORITES VALUES ('u1', 'd1'), ('u2', 'd2');
INSERT INTO BPM_TASK_CHANGE VALUES ('c1', 'C1', 'u1', 'u2'), ('c2', 'C2', 'u2', 'u1');
