/*
 * Outcome of one SOAP call, holding either an exception or a flat JSON object.
 */
package com.lc.ibps.base.service.api.model;

import net.sf.json.JSONObject;

/**
 * WebService调用结果：Fault时为异常，否则为应答元素的子元素（名称：文本）
 */
public class InvokeResult {
	private Exception exception;
	private JSONObject json;

	/**
	 * Only the exception decides this; a result that is not a fault has json set, possibly empty.
	 */
	public boolean isFault() {
		return exception != null;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public JSONObject getJson() {
		return json;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}
}
