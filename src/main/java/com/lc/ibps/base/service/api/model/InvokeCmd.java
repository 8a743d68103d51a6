/*
 * Settings for one SOAP call: endpoint address, operation namespace and name, parameters as JSON
 * object text, and whether to send a SOAPAction header.
 */
package com.lc.ibps.base.service.api.model;

/**
 * WebService调用命令
 */
public interface InvokeCmd {
	String getAddress();

	void setAddress(String address);

	String getOperatorNamespace();

	void setOperatorNamespace(String operatorNamespace);

	String getOperatorName();

	void setOperatorName(String operatorName);

	void setReturnType(String returnType);

	String getJsonParam();

	void setJsonParam(String jsonParam);

	boolean isSoapAction();

	void setSoapAction(boolean soapAction);
}
