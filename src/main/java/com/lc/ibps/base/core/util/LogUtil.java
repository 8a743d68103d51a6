/*
 * Thin wrappers that pass a format with arguments, or a message with a throwable, to an SLF4J
 * logger.
 */
package com.lc.ibps.base.core.util;

import org.slf4j.Logger;

public class LogUtil {
	public static void info(Logger logger, String format, Object... args) {
		logger.info(format, args);
	}

	public static void error(Logger logger, Throwable e, String message) {
		logger.error(message, e);
	}
}
