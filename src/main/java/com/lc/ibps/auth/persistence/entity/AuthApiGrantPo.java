/*
 * Row of AUTH_API_GRANT filled by JdbcRepository's row mapper. Identity rests on apiKey alone, so
 * a HashSet of grants keeps one entry per interface whatever the grantee, id or limits.
 */
package com.lc.ibps.auth.persistence.entity;

import java.util.Objects;

/**
 * 接口授权（AUTH_API_GRANT），按接口标识（apiKey）判断相等
 */
public class AuthApiGrantPo {
	private String id;
	private String grantType;
	private String grantKey;
	private String apiKey;
	private String apiUrl;
	private Long limit;
	private Long testLimit;

	/**
	 * Two grants with the same apiKey are equal even when grant type, grantee or id differ; two
	 * grants whose apiKey is null are also equal.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof AuthApiGrantPo && Objects.equals(apiKey, ((AuthApiGrantPo) o).apiKey);
	}

	/**
	 * Hashes only apiKey, to stay consistent with equals; a null apiKey hashes to 0.
	 */
	@Override
	public int hashCode() {
		return Objects.hashCode(apiKey);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGrantType() {
		return grantType;
	}

	public void setGrantType(String grantType) {
		this.grantType = grantType;
	}

	public String getGrantKey() {
		return grantKey;
	}

	public void setGrantKey(String grantKey) {
		this.grantKey = grantKey;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public Long getLimit() {
		return limit;
	}

	public void setLimit(Long limit) {
		this.limit = limit;
	}

	public Long getTestLimit() {
		return testLimit;
	}

	public void setTestLimit(Long testLimit) {
		this.testLimit = testLimit;
	}
}
