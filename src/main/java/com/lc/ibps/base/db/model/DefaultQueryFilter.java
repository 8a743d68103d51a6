/*
 * Builds the tail of a WHERE clause plus paging. addFilter appends a condition and stores its
 * value under a generated name, and toSql joins the conditions with the page clause. The shared
 * params map then feeds NamedParameterJdbcTemplate through JdbcRepository.query.
 */
package com.lc.ibps.base.db.model;

import java.util.HashMap;
import java.util.Map;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.db.mybatis.domain.DefaultPage;

public class DefaultQueryFilter implements QueryFilter {
	private final StringBuilder filterSql = new StringBuilder();
	private final Map<String, Object> params = new HashMap<String, Object>();
	private DefaultPage page;
	private int filterCount;

	@Override
	public void addFilter(String column, Object value, QueryOP op) {
		// The first LIKE call on NAME_ with "ab" adds " AND NAME_ LIKE :filter0" with filter0 =
		// "%ab%"; the counter keeps names distinct.
		String name = "filter" + filterCount++;
		if (op == QueryOP.LIKE) {
			filterSql.append(" AND ").append(column).append(" LIKE :").append(name);
			params.put(name, "%" + value + "%");
		} else {
			filterSql.append(" AND ").append(column).append(" = :").append(name);
			params.put(name, value);
		}
	}

	@Override
	public void addParamsFilter(String name, Object value) {
		// A name such as filter0 or pageLimit would collide with generated parameters, and one of
		// the two values would be overwritten.
		params.put(name, value);
	}

	public void setPage(DefaultPage page) {
		this.page = page;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	/**
	 * 列条件（每个以 AND 开头）和分页，接在 WHERE 条件之后
	 */
	public String toSql() {
		// Each call also writes the page parameters into params.
		return filterSql + (page == null ? "" : page.toSql(params));
	}
}
