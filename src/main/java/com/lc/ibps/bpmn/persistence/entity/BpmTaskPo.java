/*
 * Row of BPM_TASK with subject, process instance id and assignee id; through JdbcRepository,
 * ASSIGNEE_ID_ fills assigneeId and PROC_INST_ID_ fills procInstId.
 */
package com.lc.ibps.bpmn.persistence.entity;

/**
 * 流程任务（BPM_TASK）
 */
public class BpmTaskPo {
	private String id;
	private String subject;
	private String procInstId;
	private String assigneeId;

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

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getAssigneeId() {
		return assigneeId;
	}

	public void setAssigneeId(String assigneeId) {
		this.assigneeId = assigneeId;
	}
}
