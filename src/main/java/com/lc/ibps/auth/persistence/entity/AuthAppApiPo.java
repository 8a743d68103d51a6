/*
 * Row of AUTH_APP_API filled by JdbcRepository's row mapper, which matches a property to a column
 * named in underscore form plus "_", so API_URI_ fills apiUri. It uses the default equals, unlike
 * AuthApiGrantPo.
 */
package com.lc.ibps.auth.persistence.entity;

/**
 * 应用接口（AUTH_APP_API）
 */
public class AuthAppApiPo {
	private String id;
	private String apiKey;
	private String apiUri;
	private String name;
	private String scope;
	private Long limit;
	private Long testLimit;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getApiUri() {
		return apiUri;
	}

	public void setApiUri(String apiUri) {
		this.apiUri = apiUri;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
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
