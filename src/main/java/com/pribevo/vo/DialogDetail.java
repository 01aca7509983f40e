/*
 * One line of a Dialog's line lists: a name, the text content and the address of its audio, each
 * null until set.
 */
package com.pribevo.vo;

public class DialogDetail {

	private String name;
	private String content;
	private String mp3Url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMp3Url() {
		return mp3Url;
	}

	public void setMp3Url(String mp3Url) {
		this.mp3Url = mp3Url;
	}

}
