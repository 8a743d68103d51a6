/*
 * Holds one NEWS row: its id, title, public flag and status string.
 */
package com.lc.ibps.common.system.persistence.entity;

/**
 * 公告（NEWS）
 */
public class NewsPo {
	/**
	 * NewsRepository restricts its query on ID_, which corresponds to this id.
	 */
	private String id;
	private String title;
	private String isPublic;
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
