/*
 * Lists the news states, each holding the string value stored for it.
 */
package com.lc.ibps.common.constant;

/**
 * 公告状态
 */
public enum NewsStatus {
	PUBLISH("publish");

	private final String value;

	NewsStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
