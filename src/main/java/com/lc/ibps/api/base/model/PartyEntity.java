/*
 * Holds the current organisation's id and name; ContextUtil keeps one per thread.
 */
package com.lc.ibps.api.base.model;

/**
 * 参与者实体（当前组织）
 */
public class PartyEntity {
	private String id;
	private String name;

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
}
