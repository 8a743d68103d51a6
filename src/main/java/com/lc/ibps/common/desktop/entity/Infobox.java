/*
 * Describes one dashboard info box: its icon and color, its text and content, the URL it links to,
 * and the type, status and data of the statistic it shows.
 */
package com.lc.ibps.common.desktop.entity;

/**
 * 仪表盘信息框
 */
public class Infobox {
	private String icon;
	private String color;
	private String dataText;
	private String dataContent;
	private String url;
	/**
	 * statType and statStatus are plain ints, so they read 0 until they are set.
	 */
	private int statType;
	private int statStatus;
	/**
	 * statData is a String, unlike the int fields beside it.
	 */
	private String statData;

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getDataText() {
		return dataText;
	}

	public void setDataText(String dataText) {
		this.dataText = dataText;
	}

	public String getDataContent() {
		return dataContent;
	}

	public void setDataContent(String dataContent) {
		this.dataContent = dataContent;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getStatType() {
		return statType;
	}

	public void setStatType(int statType) {
		this.statType = statType;
	}

	public int getStatStatus() {
		return statStatus;
	}

	public void setStatStatus(int statStatus) {
		this.statStatus = statStatus;
	}

	public String getStatData() {
		return statData;
	}

	public void setStatData(String statData) {
		this.statData = statData;
	}
}
