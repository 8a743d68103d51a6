/*
 * Mutable InvokeCmd bean with one field per property.
 */
package com.lc.ibps.base.service.model.impl;

import com.lc.ibps.base.service.api.model.InvokeCmd;

public class DefaultInvokeCmd implements InvokeCmd {
	private String address;
	/**
	 * Also prefixes the SOAPAction header value, joined to the operation name with no separator.
	 */
	private String operatorNamespace;
	private String operatorName;
	/**
	 * Stored but has no getter, so WebServiceClient cannot read it.
	 */
	private String returnType;
	/**
	 * Must be JSON object text, because WebServiceClient parses it into a map.
	 */
	private String jsonParam;
	/**
	 * Defaults to false, so no SOAPAction header is sent unless set.
	 */
	private boolean soapAction;

	@Override
	public String getAddress() {
		return address;
	}

	@Override
	public void setAddress(String address) {
		this.address = address;
	}

	@Override
	public String getOperatorNamespace() {
		return operatorNamespace;
	}

	@Override
	public void setOperatorNamespace(String operatorNamespace) {
		this.operatorNamespace = operatorNamespace;
	}

	@Override
	public String getOperatorName() {
		return operatorName;
	}

	@Override
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}

	@Override
	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	@Override
	public String getJsonParam() {
		return jsonParam;
	}

	@Override
	public void setJsonParam(String jsonParam) {
		this.jsonParam = jsonParam;
	}

	@Override
	public boolean isSoapAction() {
		return soapAction;
	}

	@Override
	public void setSoapAction(boolean soapAction) {
		this.soapAction = soapAction;
	}
}
