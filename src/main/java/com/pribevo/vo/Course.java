/*
 * Plain mutable data holder with seven String properties and a getter and setter for each. There
 * is no validation, and every property is null until it is set.
 */
package com.pribevo.vo;

public class Course {

	/**
	 * id is a String, so ids must be compared with equals, not ==.
	 */
	private String id;
	private String title;
	private String subtitle;
	private String mark;
	private String manIcon;
	private String primaryIcon;
	private String extraIcon;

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

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getManIcon() {
		return manIcon;
	}

	public void setManIcon(String manIcon) {
		this.manIcon = manIcon;
	}

	public String getPrimaryIcon() {
		return primaryIcon;
	}

	public void setPrimaryIcon(String primaryIcon) {
		this.primaryIcon = primaryIcon;
	}

	public String getExtraIcon() {
		return extraIcon;
	}

	public void setExtraIcon(String extraIcon) {
		this.extraIcon = extraIcon;
	}

}
