/*
 * Row of BPM_TASK_CHANGE with the task subject plus owner and executor ids, returned in pages by
 * IBpmTaskChangeService; through JdbcRepository, OWNER_ID_ fills ownerId.
 */
package com.lc.ibps.bpmn.persistence.entity;

/**
 * 转办代理（BPM_TASK_CHANGE）
 */
public class BpmTaskChangePo {
	private String id;
	private String taskSubject;
	private String ownerId;
	private String executorId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTaskSubject() {
		return taskSubject;
	}

	public void setTaskSubject(String taskSubject) {
		this.taskSubject = taskSubject;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getExecutorId() {
		return executorId;
	}

	public void setExecutorId(String executorId) {
		this.executorId = executorId;
	}
}
