/*
 * Borrows one connection, reads the product name from JDBC metadata, lowercases it, and closes the
 * connection through try-with-resources.
 */
package com.lc.ibps.base.datasource.util;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

public class DbUtil {
	/**
	 * 数据库产品名（小写）
	 */
	public static String getDbTypeByDataSource(DataSource dataSource) throws SQLException {
		try (Connection connection = dataSource.getConnection()) {
			return connection.getMetaData().getDatabaseProductName().toLowerCase();
		}
	}
}
