/*
 * Reads the interface grants held by one grantee from AUTH_API_GRANT.
 */
package com.lc.ibps.auth.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.base.db.repository.JdbcRepository;

@Repository
public class AuthApiGrantRepository extends JdbcRepository {
	/**
	 * 授权类型（user、role、res、client）及其标识（账号、角色别名、资源别名、应用标识）的授权
	 */
	public List<AuthApiGrantPo> findByGrantTypeGrantKey(String grantType, String grantKey) {
		// Type and key must both match exactly. Rows come back in ID_ order, and no match gives an
		// empty list rather than null.
		return list("SELECT * FROM AUTH_API_GRANT WHERE GRANT_TYPE_ = :grantType AND GRANT_KEY_ = :grantKey ORDER BY ID_",
				params("grantType", grantType, "grantKey", grantKey), AuthApiGrantPo.class);
	}
}
