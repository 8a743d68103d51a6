/*
 * A generic API response holding a state code, a message, a cause, typed data and a map of named
 * extra variables. Success is judged only by state being equal to SUCCESS.
 */
package com.lc.ibps.cloud.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 接口返回结果，state 为 200 时成功
 */
public class APIResult<T> {
	public static final int SUCCESS = 200;

	/**
	 * Defaults to SUCCESS, so a new result reads as successful until setState changes it.
	 */
	private int state = SUCCESS;
	private String message;
	private String cause;
	private T data;
	private Map<String, Object> variables = new HashMap<String, Object>();

	public boolean isSuccess() {
		return state == SUCCESS;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}

	public Map<String, Object> getVariables() {
		return variables;
	}

	/**
	 * A repeated name overwrites the earlier value in the map.
	 */
	public void addVariable(String name, Object value) {
		variables.put(name, value);
	}
}
