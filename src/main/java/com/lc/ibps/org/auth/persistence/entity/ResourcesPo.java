/*
 * Holds one RESOURCES row: id, name, alias and the subsystem it belongs to.
 */
package com.lc.ibps.org.auth.persistence.entity;

/**
 * 资源（RESOURCES）
 */
public class ResourcesPo {
	/**
	 * Matched against RES_ID_ in both the role grants and the favorites.
	 */
	private String id;
	private String name;
	private String alias;
	private String systemId;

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

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}
}
