/*
 * Error states that interfaces return, each pairing a fixed numeric code in the 6001–6003 range
 * with a Chinese message text.
 */
package com.lc.ibps.api.base.constants;

/**
 * 接口返回的错误状态
 */
public enum StateEnum {
	ERROR_SYSTEM_DESKTOP(6001, "桌面数据获取失败"),
	ERROR_SERVICE(6002, "服务处理失败"),
	ERROR_SYSTEM_AUTH(6003, "接口授权校验失败");

	private final int code;
	private final String text;

	StateEnum(int code, String text) {
		this.code = code;
		this.text = text;
	}

	public int getCode() {
		return code;
	}

	public String getText() {
		return text;
	}
}
