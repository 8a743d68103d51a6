DELETE FROM AUTH_APP_API; DELETE FROM AUTH_API_GRANT; DELETE FROM AUTH_CLIENT; DELETE FROM PARTY_USER; DELETE FROM PARTY_ROLE;
DELETE FROM PARTY_USER_ROLE; DELETE FROM RESOURCES; DELETE FROM ROLE_RES; DELETE FROM REG_DATA;
INSERT INTO AUTH_APP_API VALUES ('1', 'k-open', '/open', 'open', 'anonymous', 10, 1), ('2', 'k-closed', '/closed', 'closed', 'api', 10, 1);
INSERT INTO AUTH_CLIENT VALUES ('app', 'read,api'), ('web', 'read');
INSERT INTO PARTY_USER VALUES ('u1', 'alice', 'Alice', NULL, 'N');
INSERT INTO PARTY_ROLE VALUES ('r1', 'R', 'roleA'), ('r2', 'S', 'roleB');
INSERT INTO PARTY_USER_ROLE VALUES ('u1', 'r1'), ('reg1', 'r2');
INSERT INTO RESOURCES VALUES ('res1', 'Res', 'resA', 's');
INSERT INTO ROLE_RES VALUES ('r1', 'res1');
INSERT INTO REG_DATA VALUES ('reg1', '13900000000', 'Reg');
INSERT INTO AUTH_API_GRANT VALUES ('g1', 'user', 'alice', 'k1', '/by/user', 100, 100), ('g2', 'role', 'roleA', 'k2', '/by/role/{id}/get', 100, 100),
  ('g3', 'res', 'resA', 'k3', '/by/res/*', 100, 100), ('g4', 'client', 'app', 'k4', '/by/client', 100, 100),
  ('g5', 'client', 'web', 'k5', '/by/client', 100, 100), ('g6', 'role', 'roleB', 'k6', '/by/reg', 100, 100);
