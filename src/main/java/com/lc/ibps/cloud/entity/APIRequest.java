/*
 * Holds the named string parameters and the paging of an API query; the no-argument constructor
 * leaves paging null, which the class note reads as fetching everything.
 */
package com.lc.ibps.cloud.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询请求：参数和分页（无分页时取全部）
 */
public class APIRequest {
	/**
	 * Created once and never replaced; adding a name that is already present overwrites its
	 * earlier value.
	 */
	private final Map<String, String> parameters = new HashMap<String, String>();
	private APIRequestPage requestPage;

	public APIRequest() {
	}

	public APIRequest(int pageNo, int limit) {
		this.requestPage = new APIRequestPage(pageNo, limit);
	}

	public void addParameters(String name, String value) {
		parameters.put(name, value);
	}

	public Map<String, String> getParameters() {
		return parameters;
	}

	public APIRequestPage getRequestPage() {
		return requestPage;
	}

	public void setRequestPage(APIRequestPage requestPage) {
		this.requestPage = requestPage;
	}
}
