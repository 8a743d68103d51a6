/*
 * Returns the ids of the news an org is granted in NEWS_RIGHTS.
 */
package com.lc.ibps.common.system.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.repository.JdbcRepository;

@Repository
public class NewsRightsRepository extends JdbcRepository {
	public List<String> getNewsIdList(String orgId) {
		// Returns one id per matching row; an org with no rows gives an empty list.
		return jdbcTemplate.queryForList("SELECT NEWS_ID_ FROM NEWS_RIGHTS WHERE ORG_ID_ = :orgId", params("orgId", orgId), String.class);
	}
}
