/*
 * Resource kinds, each carrying the lowercase code that getCode returns.
 */
package com.lc.ibps.api.base.constants;

/**
 * 资源类型
 */
public enum ResourceEnum {
	LOCAL("local"), REMOTE("remote");

	private final String code;

	ResourceEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
