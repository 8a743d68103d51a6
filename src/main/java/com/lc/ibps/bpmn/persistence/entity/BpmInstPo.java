/*
 * Row of BPM_INST with subject, status and creator; if loaded through JdbcRepository, CREATE_BY_
 * fills createBy and SUBJECT_ fills subject.
 */
package com.lc.ibps.bpmn.persistence.entity;

/**
 * 流程实例（BPM_INST）
 */
public class BpmInstPo {
	private String id;
	private String subject;
	private String status;
	private String createBy;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}
}
