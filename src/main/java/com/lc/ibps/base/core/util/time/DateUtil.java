/*
 * Turns a past date into Chinese relative-time text.
 */
package com.lc.ibps.base.core.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * 相对时间：刚刚、N分钟前、N小时前、N天前，30天及以上按格式显示日期
	 */
	public static String timeAgo(Date date, String pattern) {
		// Integer division truncates, so 119 seconds gives "1分钟前" and 47 hours gives "1天前"; a
		// future date gives a negative value and so "刚刚".
		long ago = System.currentTimeMillis() - date.getTime();
		if (ago < MINUTE) {
			return "刚刚";
		}
		if (ago < HOUR) {
			return ago / MINUTE + "分钟前";
		}
		if (ago < DAY) {
			return ago / HOUR + "小时前";
		}
		if (ago < 30 * DAY) {
			return ago / DAY + "天前";
		}
		// A new formatter is built per call, using the caller's pattern.
		return new SimpleDateFormat(pattern).format(date);
	}
}
