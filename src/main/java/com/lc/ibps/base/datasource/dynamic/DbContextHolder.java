/*
 * Keeps the current thread's data source alias for the routing data source. The alias stays on the
 * thread until clearDataSource runs, so each unit of work that sets it must clear it.
 */
package com.lc.ibps.base.datasource.dynamic;

/**
 * 当前线程的数据源别名（数据库类型由数据源本身决定，不另存）
 */
public class DbContextHolder {
	private static final ThreadLocal<String> ALIAS = new ThreadLocal<String>();

	public static void setDataSource(String alias, String dbType) {
		ALIAS.set(alias);
	}

	public static String getDataSource() {
		return ALIAS.get();
	}

	public static void clearDataSource() {
		ALIAS.remove();
	}
}
