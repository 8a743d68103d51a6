package com.lc.ibps.api.base.query;

/**
 * Calls accumulate; nothing here removes an earlier condition or parameter.
 */
public interface QueryFilter {
	/**
	 * 列条件：EQUAL 为 COLUMN = 值，LIKE 为 COLUMN LIKE %值%
	 */
	void addFilter(String column, Object value, QueryOP op);

	/**
	 * 命名参数，供查询语句使用
	 */
	void addParamsFilter(String name, Object value);
}
