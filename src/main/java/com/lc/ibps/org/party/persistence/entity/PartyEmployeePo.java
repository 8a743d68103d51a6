/*
 * Holds one employee row with contact and profile fields. PartyEmployeeRepository.get fills it
 * from the PARTY_EMPLOYEE row whose ID_ equals a user id, so an employee is looked up by the same
 * id as its user.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 员工（PARTY_EMPLOYEE）
 */
public class PartyEmployeePo {
	/**
	 * Holds the same value as the owning user's id, because the repository finds the row by user
	 * id.
	 */
	private String id;
	private String photo;
	private String email;
	private String gender;
	private String address;
	private String groupId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
