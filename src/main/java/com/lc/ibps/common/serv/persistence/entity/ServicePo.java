/*
 * Holds one SERVICE row together with its parameter list. Service binds the scalar properties by
 * name into its SQL, so renaming a property breaks those statements.
 */
package com.lc.ibps.common.serv.persistence.entity;

import java.util.List;

/**
 * 服务（SERVICE）
 */
public class ServicePo {
	/**
	 * A blank id makes saveCascade generate one.
	 */
	private String id;
	private String parentId;
	private String name;
	/**
	 * loadCascadeByKey looks services up by this value, and loadByWsdl sets it to the operation
	 * name.
	 */
	private String key;
	private String type;
	private String serviceType;
	/**
	 * loadByWsdl stores the WSDL location here.
	 */
	private String address;
	private String method;
	private String namespace;
	private String operation;
	/**
	 * loadByWsdl stores "Y" or "N" here, depending on whether a binding gives the operation a
	 * non-blank soapAction.
	 */
	private String soapAction;
	private String returnType;
	private String ignoreException;
	/**
	 * Not a SERVICE column. Cascade loads fill it, while findAll and query leave it unset.
	 */
	private List<ServiceParamPo> serviceParams;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getServiceType() {
		return serviceType;
	}

	public void setServiceType(String serviceType) {
		this.serviceType = serviceType;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public String getOperation() {
		return operation;
	}

	public void setOperation(String operation) {
		this.operation = operation;
	}

	public String getSoapAction() {
		return soapAction;
	}

	public void setSoapAction(String soapAction) {
		this.soapAction = soapAction;
	}

	public String getReturnType() {
		return returnType;
	}

	public void setReturnType(String returnType) {
		this.returnType = returnType;
	}

	public String getIgnoreException() {
		return ignoreException;
	}

	public void setIgnoreException(String ignoreException) {
		this.ignoreException = ignoreException;
	}

	public List<ServiceParamPo> getServiceParams() {
		return serviceParams;
	}

	public void setServiceParams(List<ServiceParamPo> serviceParams) {
		this.serviceParams = serviceParams;
	}
}
