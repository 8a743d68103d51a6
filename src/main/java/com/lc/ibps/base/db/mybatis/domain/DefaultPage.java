/*
 * Holds the page number and size, turned into LIMIT/OFFSET parameters.
 */
package com.lc.ibps.base.db.mybatis.domain;

import java.util.Map;

public class DefaultPage {
	private int page = 1;
	private int limit;

	public void setPage(int page) {
		this.page = page;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	/**
	 * 分页语句，参数放入params
	 */
	public String toSql(Map<String, Object> params) {
		params.put("pageLimit", limit);
		// Page 3 with limit 10 gives offset 20; page defaults to 1 and limit to 0, and LIMIT 0
		// returns no rows.
		params.put("pageOffset", (page - 1) * limit);
		return " LIMIT :pageLimit OFFSET :pageOffset";
	}
}
