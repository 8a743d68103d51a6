/*
 * The request body for running a service: a key that selects the service and a map of named
 * arguments.
 */
package com.lc.ibps.common.vo;

import java.util.Map;

/**
 * 运行服务对象
 */
public class ServiceExecuteVo {
	private String key;
	private Map<String, Object> params;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void setParams(Map<String, Object> params) {
		this.params = params;
	}
}
