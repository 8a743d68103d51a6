/*
 * Reads the inner messages received by one user, with optional read-state and type filters and
 * with paging.
 */
package com.lc.ibps.common.msg.repository;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.mybatis.domain.DefaultPage;
import com.lc.ibps.base.db.repository.JdbcRepository;
import com.lc.ibps.common.msg.persistence.entity.InnerMessagePo;

@Repository
public class InnerMessageRepository extends JdbcRepository {
	/**
	 * 用户收到的消息，按给出的 isRead、messageType 过滤，最新的在前
	 */
	public List<InnerMessagePo> queryMsgByUserId(String userId, Map<String, Object> params, DefaultPage page) {
		Map<String, Object> sqlParams = params("userId", userId);
		StringBuilder sql = new StringBuilder("SELECT * FROM INNER_MESSAGE WHERE RECEIVER_ID_ = :userId");
		// A filter is added only when its key maps to a non-null value. For example, {isRead: "N"}
		// adds the IS_READ_ condition and skips the message-type condition.
		if (params.get("isRead") != null) {
			sql.append(" AND IS_READ_ = :isRead");
			sqlParams.put("isRead", params.get("isRead"));
		}
		if (params.get("messageType") != null) {
			sql.append(" AND MESSAGE_TYPE_ = :messageType");
			sqlParams.put("messageType", params.get("messageType"));
		}
		// The ordering comes before the page clause, so the page is taken from the newest-first
		// list.
		sql.append(" ORDER BY CREATE_TIME_ DESC");
		// The page clause from page.toSql, which receives sqlParams, is appended after ORDER BY.
		return list(sql + page.toSql(sqlParams), sqlParams, InnerMessagePo.class);
	}
}
