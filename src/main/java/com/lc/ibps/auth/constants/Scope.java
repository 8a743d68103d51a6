/*
 * Client access scopes; the value "api" is the kind of entry isValidScope looks for in a client's
 * list.
 */
package com.lc.ibps.auth.constants;

/**
 * 应用接入范围
 */
public enum Scope {
	API("api");

	private final String value;

	Scope(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
