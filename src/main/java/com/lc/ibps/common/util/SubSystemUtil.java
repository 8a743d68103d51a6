/*
 * Reads the current subsystem id from the systemId request header, which is null when the header
 * is missing.
 */
package com.lc.ibps.common.util;

import javax.servlet.http.HttpServletRequest;

public class SubSystemUtil {
	/**
	 * 当前子系统：请求头 systemId
	 */
	public static String getCurrentSystemId(HttpServletRequest request) {
		return request.getHeader("systemId");
	}
}
