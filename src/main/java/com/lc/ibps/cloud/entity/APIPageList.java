/*
 * Wraps a list of query results so an API result can carry it as its data.
 */
package com.lc.ibps.cloud.entity;

import java.util.List;

public class APIPageList<T> {
	private List<T> dataResult;

	public APIPageList(List<T> dataResult) {
		this.dataResult = dataResult;
	}

	public List<T> getDataResult() {
		return dataResult;
	}
}
