/*
 * Checks whether a client in AUTH_CLIENT has a given scope.
 */
package com.lc.ibps.auth.repository;

import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.repository.JdbcRepository;

@Repository
public class AuthClientRepository extends JdbcRepository {
	/**
	 * 应用存在且其范围（逗号分隔）包含scope
	 */
	public boolean isValidScope(String clientId, String scope) {
		List<String> scopes = jdbcTemplate.queryForList("SELECT SCOPE_ FROM AUTH_CLIENT WHERE CLIENT_ID_ = :clientId", params("clientId", clientId), String.class);
		// False for an unknown client or a null SCOPE_. Otherwise only the first row is split on
		// commas, with spaces around them trimmed, so " api , user " gives [api, user] and matches
		// "api".
		return !scopes.isEmpty() && scopes.get(0) != null && Arrays.asList(scopes.get(0).trim().split("\\s*,\\s*")).contains(scope);
	}
}
