/*
 * Serializable data holder with a name, a numeric size and two URLs. Being Serializable lets it be
 * put into an Intent or Bundle extra.
 */
package com.pribevo.vo;

import java.io.Serializable;

public class Song implements Serializable {

	private String songName;
	/**
	 * A double, so fractional sizes are kept.
	 */
	private double size;
	private String mp3Url;
	private String lrcUrl;

	public String getSongName() {
		return songName;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public double getSize() {
		return size;
	}

	public void setSize(double size) {
		this.size = size;
	}

	public String getMp3Url() {
		return mp3Url;
	}

	public void setMp3Url(String mp3Url) {
		this.mp3Url = mp3Url;
	}

	public String getLrcUrl() {
		return lrcUrl;
	}

	public void setLrcUrl(String lrcUrl) {
		this.lrcUrl = lrcUrl;
	}

}
