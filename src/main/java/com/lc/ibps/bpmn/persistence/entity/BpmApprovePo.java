/*
 * Row of BPM_APPROVE holding the process instance id, auditor and opinion. If loaded through
 * JdbcRepository, the column PROC_INST_ID_ fills procInstId under its underscore-plus-"_" naming.
 */
package com.lc.ibps.bpmn.persistence.entity;

/**
 * 审批记录（BPM_APPROVE）
 */
public class BpmApprovePo {
	private String id;
	private String procInstId;
	private String auditor;
	private String opinion;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getProcInstId() {
		return procInstId;
	}

	public void setProcInstId(String procInstId) {
		this.procInstId = procInstId;
	}

	public String getAuditor() {
		return auditor;
	}

	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
}
