/*
 * Holds one role's id, display name and alias; PartyRoleRepository.findRoleByUID returns the roles
 * joined to a user, ordered by role id.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 角色（PARTY_ROLE）
 */
public class PartyRolePo {
	private String id;
	private String name;
	private String roleAlias;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRoleAlias() {
		return roleAlias;
	}

	public void setRoleAlias(String roleAlias) {
		this.roleAlias = roleAlias;
	}
}
