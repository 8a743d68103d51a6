/*
 * Finds the resources a user may see, either the user's favorites or the resources granted through
 * the user's roles. Super users skip the role check in both cases.
 */
package com.lc.ibps.org.auth.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.repository.JdbcRepository;
import com.lc.ibps.org.auth.persistence.entity.ResourcesPo;

@Repository
public class ResourcesRepository extends JdbcRepository {
	/**
	 * Resource ids granted by any role of :userId. Both methods use it as an IN subquery.
	 */
	private static final String USER_ROLE_RESOURCES = "SELECT RR.RES_ID_ FROM ROLE_RES RR JOIN PARTY_USER_ROLE UR ON UR.ROLE_ID_ = RR.ROLE_ID_ WHERE UR.USER_ID_ = :userId";

	/**
	 * 用户（参数 favoritesUserId）收藏的资源；参数 isSuper 不为真时，只取用户角色已授权的资源
	 */
	public List<ResourcesPo> queryByFavorites(QueryFilter filter) {
		// Requires a DefaultQueryFilter. addParamsFilter changes the caller's filter in place.
		DefaultQueryFilter queryFilter = (DefaultQueryFilter) filter;
		String sql = "SELECT AR.* FROM RESOURCES AR JOIN RES_FAVORITES F ON F.RES_ID_ = AR.ID_ WHERE F.USER_ID_ = :favoritesUserId";
		// Only Boolean.TRUE counts as super; a missing value or the string "true" still applies
		// the role check.
		if (!Boolean.TRUE.equals(queryFilter.getParams().get("isSuper"))) {
			// Binds :userId in the subquery to the same user as :favoritesUserId, so only
			// favorites the user's roles grant are kept.
			queryFilter.addParamsFilter("userId", queryFilter.getParams().get("favoritesUserId"));
			sql += " AND AR.ID_ IN (" + USER_ROLE_RESOURCES + ")";
		}
		return query(sql, queryFilter, ResourcesPo.class);
	}

	/**
	 * 用户角色的资源，超级管理员为全部资源
	 */
	public List<ResourcesPo> findByUserId(String userId, boolean isSuper) {
		// For example, isSuper=true returns every resource; userId is still bound in that case but
		// not used.
		String sql = "SELECT * FROM RESOURCES" + (isSuper ? "" : " WHERE ID_ IN (" + USER_ROLE_RESOURCES + ")");
		return list(sql + " ORDER BY ID_", params("userId", userId), ResourcesPo.class);
	}
}
