/*
 * An immutable page number and page size pair, set only through the constructor.
 */
package com.lc.ibps.cloud.entity;

public class APIRequestPage {
	private int pageNo;
	private int limit;

	public APIRequestPage(int pageNo, int limit) {
		this.pageNo = pageNo;
		this.limit = limit;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getLimit() {
		return limit;
	}
}
