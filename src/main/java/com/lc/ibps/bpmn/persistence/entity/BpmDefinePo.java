/*
 * Row of BPM_DEFINE with a process definition's id, name and status; through JdbcRepository,
 * columns such as NAME_ and STATUS_ fill them.
 */
package com.lc.ibps.bpmn.persistence.entity;

/**
 * 流程定义（BPM_DEFINE）
 */
public class BpmDefinePo {
	private String id;
	private String name;
	private String status;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
