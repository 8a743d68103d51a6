/*
 * Maps one INNER_MESSAGE row: a message's subject, type and receiver, whether it has been read,
 * and when it was created.
 */
package com.lc.ibps.common.msg.persistence.entity;

import java.util.Date;

/**
 * 内部消息（INNER_MESSAGE）
 */
public class InnerMessagePo {
	/**
	 * The isRead value that marks a message as unread. Compare it with equals, because isRead is a
	 * String.
	 */
	public static final String IS_NOT_READ = "N";

	private String id;
	private String subject;
	private String messageType;
	private String receiverId;
	private String isRead;
	private Date createTime;
	/**
	 * Stored as a String, unlike the Date createTime.
	 */
	private String durationTime;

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

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(String durationTime) {
		this.durationTime = durationTime;
	}
}
