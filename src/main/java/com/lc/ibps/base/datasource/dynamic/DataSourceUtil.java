/*
 * Registers the default data source under a fixed alias and exposes a primary routing DataSource.
 * On each lookup the router picks the target whose alias the current thread set in
 * DbContextHolder. The alias map is static, so getDataSourceByAlias and getDefaultDbType work from
 * anywhere once the bean method has run.
 */
package com.lc.ibps.base.datasource.dynamic;

import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.sql.DataSource;

import org.springframework.boot.autoconfigure.jdbc.DataSourceProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.datasource.util.DbUtil;

/**
 * 数据源别名登记，以及按线程别名（DbContextHolder）切换的路由数据源
 */
@Configuration
public class DataSourceUtil {
	public static final String DEFAULT_ALIAS = "dataSource_default";
	/**
	 * Serves both as the alias registry and as the router's target map.
	 */
	private static final Map<Object, Object> DATA_SOURCES = new ConcurrentHashMap<Object, Object>();

	@Bean
	@Primary
	public DataSource dataSource(DataSourceProperties properties) {
		DataSource defaultDataSource = properties.initializeDataSourceBuilder().build();
		DATA_SOURCES.put(DEFAULT_ALIAS, defaultDataSource);
		AbstractRoutingDataSource routing = new AbstractRoutingDataSource() {
			@Override
			protected Object determineCurrentLookupKey() {
				return DbContextHolder.getDataSource();
			}
		};
		routing.setTargetDataSources(DATA_SOURCES);
		// A thread with no alias falls back to this source.
		routing.setDefaultTargetDataSource(defaultDataSource);
		routing.afterPropertiesSet();
		return routing;
	}

	/**
	 * 当前线程的数据源别名，未设置时为默认数据源
	 */
	public static String getDefaultDsAlias() {
		String alias = DbContextHolder.getDataSource();
		// A thread that never called setDataSource gets "dataSource_default".
		return alias == null ? DEFAULT_ALIAS : alias;
	}

	public static DataSource getDataSourceByAlias(String alias) {
		// Returns null for an alias that was never registered.
		return (DataSource) DATA_SOURCES.get(alias);
	}

	public static String getDefaultDbType() {
		try {
			// Always probes the default source, whatever the thread's alias, and opens a
			// connection on every call.
			return DbUtil.getDbTypeByDataSource(getDataSourceByAlias(DEFAULT_ALIAS));
		} catch (SQLException e) {
			throw new BaseException(e);
		}
	}
}
