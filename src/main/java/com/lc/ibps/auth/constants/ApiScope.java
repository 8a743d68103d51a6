/*
 * Interface scopes; only anonymous is defined, with the value "anonymous".
 */
package com.lc.ibps.auth.constants;

/**
 * 接口范围
 */
public enum ApiScope {
	ANONYMOUS("anonymous");

	private final String value;

	ApiScope(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
