/*
 * Regex checks that match the whole string and return false for null.
 */
package com.lc.ibps.base.core.util.string;

import java.util.regex.Pattern;

public class StringValidator {
	/**
	 * Eleven digits: a 1, then 3–9, then nine more; "13800000000" passes and "12800000000" fails.
	 */
	private static final String MOBILE = "^1[3-9]\\d{9}$";

	/**
	 * 中国大陆手机号
	 */
	public static boolean isMobile(String s) {
		return valid(MOBILE, s);
	}

	/**
	 * 整个字符串匹配正则
	 */
	public static boolean valid(String regex, String s) {
		return s != null && Pattern.matches(regex, s);
	}
}
