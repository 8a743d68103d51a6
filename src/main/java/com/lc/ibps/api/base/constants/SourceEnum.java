/*
 * Places a service parameter value can come from, each mapped to a lowercase code.
 */
package com.lc.ibps.api.base.constants;

/**
 * 服务参数来源
 */
public enum SourceEnum {
	DYNAMIC("dynamic"), FIXED("fixed"), SCRIPT("script");

	private final String code;

	SourceEnum(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
