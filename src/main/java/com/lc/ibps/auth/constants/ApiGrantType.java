/*
 * Kinds of grantee an interface grant can target, each with the lowercase value used as the grant
 * type string.
 */
package com.lc.ibps.auth.constants;

/**
 * 接口授权类型
 */
public enum ApiGrantType {
	USER("user"), ROLE("role"), RES("res"), CLIENT("client");

	private final String value;

	ApiGrantType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
