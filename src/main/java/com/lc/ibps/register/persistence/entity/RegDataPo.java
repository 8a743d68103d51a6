/*
 * Holds one registered user's id, mobile number and name. The getters and setters do no checks, so
 * any field stays null until it is set.
 */
package com.lc.ibps.register.persistence.entity;

/**
 * 注册用户（REG_DATA）
 */
public class RegDataPo {
	private String id;
	private String mobile;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
