package com.lc.ibps.base.datasource.dynamic;

/**
 * 当前线程的数据源别名和数据库类型
 */
public class DbContextHolder {
	private static final ThreadLocal<String> ALIAS = new ThreadLocal<String>();
	private static final ThreadLocal<String> DB_TYPE = new ThreadLocal<String>();

	public static void setDataSource(String alias, String dbType) {
		ALIAS.set(alias);
		DB_TYPE.set(dbType);
	}

	public static String getDataSource() {
		return ALIAS.get();
	}

	public static String getDbType() {
		return DB_TYPE.get();
	}

	public static void clearDataSource() {
		ALIAS.remove();
		DB_TYPE.remove();
	}
}
