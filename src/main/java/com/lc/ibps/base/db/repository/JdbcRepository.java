/*
 * Base for repositories. Subclasses get an injected NamedParameterJdbcTemplate and helpers that
 * run named-parameter SQL and map rows onto Po classes.
 */
package com.lc.ibps.base.db.repository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.db.model.DefaultQueryFilter;

/**
 * 仓库的共用查询：行按列名（去掉末尾的“_”）映射到Po的属性
 */
public abstract class JdbcRepository {
	/**
	 * Injected by Spring; AuthAppApiRepository hands it on to AuthAppApi.
	 */
	@Autowired
	protected NamedParameterJdbcTemplate jdbcTemplate;

	public static <T> BeanPropertyRowMapper<T> rowMapper(Class<T> type) {
		return new BeanPropertyRowMapper<T>(type) {
			@Override
			protected String underscoreName(String name) {
				// Appends "_" to the underscore form of each property, so procInstId matches the
				// column PROC_INST_ID_.
				return super.underscoreName(name) + "_";
			}
		};
	}

	/**
	 * 参数按名称、值依次给出
	 */
	public static Map<String, Object> params(Object... namesAndValues) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Needs an even number of alternating String names and values; an odd count runs past the
		// array, and a non-String name fails the cast.
		for (int i = 0; i < namesAndValues.length; i += 2) {
			params.put((String) namesAndValues[i], namesAndValues[i + 1]);
		}
		return params;
	}

	protected <T> List<T> list(String sql, Map<String, Object> params, Class<T> type) {
		return jdbcTemplate.query(sql, params, rowMapper(type));
	}

	protected <T> T get(String sql, Map<String, Object> params, Class<T> type) {
		List<T> list = list(sql, params, type);
		// Returns the first row or null; no limit is added to the SQL, so every matching row is
		// fetched.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * sql 以 WHERE 条件结尾，其后接上过滤器的列条件和分页
	 */
	protected <T> List<T> query(String sql, QueryFilter filter, Class<T> type) {
		// Accepts only DefaultQueryFilter; any other QueryFilter fails the cast.
		DefaultQueryFilter queryFilter = (DefaultQueryFilter) filter;
		return list(sql + queryFilter.toSql(), queryFilter.getParams(), type);
	}
}
