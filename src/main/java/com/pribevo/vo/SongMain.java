/*
 * Plain data holder with three String properties, a singer plus two image addresses, each null
 * until set.
 */
package com.pribevo.vo;

public class SongMain {

	private String singer;
	private String icon;
	private String image;

	public String getSinger() {
		return singer;
	}

	public void setSinger(String singer) {
		this.singer = singer;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
