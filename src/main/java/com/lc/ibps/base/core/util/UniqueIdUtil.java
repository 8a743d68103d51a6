/*
 * Counter seeded with the startup milliseconds times 1000, so a clock reading of 5 would make the
 * first id "5001".
 */
package com.lc.ibps.base.core.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 新主键：递增的数字串，按生成顺序排序
 */
public class UniqueIdUtil {
	private static final AtomicLong SEQUENCE = new AtomicLong(System.currentTimeMillis() * 1000);

	public static String getId() {
		return String.valueOf(SEQUENCE.incrementAndGet());
	}
}
