/*
 * Holds the values of one SERVICE_PARAM row. It has no id or service id field; saveCascade
 * supplies both when it inserts the row.
 */
package com.lc.ibps.common.serv.persistence.entity;

/**
 * 服务参数（SERVICE_PARAM）
 */
public class ServiceParamPo {
	private String name;
	/**
	 * loadByWsdl fills this with the code of SourceEnum.DYNAMIC.
	 */
	private String type;
	private String dataType;
	/**
	 * A String flag that loadByWsdl sets to "Y" or "N".
	 */
	private String isRequire;
	private String defaultValue;
	private String testValue;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}

	public String getIsRequire() {
		return isRequire;
	}

	public void setIsRequire(String isRequire) {
		this.isRequire = isRequire;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}

	public String getTestValue() {
		return testValue;
	}

	public void setTestValue(String testValue) {
		this.testValue = testValue;
	}
}
