/*
 * One user row that DefaultPartyUserRepository reads by id or by account. It also implements the
 * shared User model, so code that expects a User can take it directly.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.lc.ibps.api.base.model.User;

/**
 * 用户（PARTY_USER）
 */
public class PartyUserPo implements User {
	private String id;
	private String account;
	private String fullname;
	private String mobile;
	/**
	 * Kept as a plain string; nothing in this class reads it as a flag.
	 */
	private String isSuper;

	/**
	 * Reads the same field as getId, so setId changes both the entity id and the User id.
	 */
	@Override
	public String getUserId() {
		return id;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	@Override
	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	@Override
	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIsSuper() {
		return isSuper;
	}

	public void setIsSuper(String isSuper) {
		this.isSuper = isSuper;
	}
}
