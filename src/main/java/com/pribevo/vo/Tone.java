/*
 * Data holder for a tone entry: English and Chinese names, intro text, remote audio and picture
 * URLs, and a local audio path. All setters store values as given.
 */
package com.pribevo.vo;

public class Tone
{
	private String name;
	private String nameZh;
	private String toneIntro;
	private String mp3Url;
	private String picUrl;
	/**
	 * Kept apart from mp3Url. toString prints every field except this one.
	 */
	private String mp3Local;

	public Tone()
	{

	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getNameZh()
	{
		return nameZh;
	}

	public void setNameZh(String nameZh)
	{
		this.nameZh = nameZh;
	}

	public String getMp3Url()
	{
		return mp3Url;
	}

	public void setMp3Url(String mp3Url)
	{
		this.mp3Url = mp3Url;
	}

	public String getToneIntro()
	{
		return toneIntro;
	}

	public void setToneIntro(String toneIntro)
	{
		this.toneIntro = toneIntro;
	}

	public String getPicUrl()
	{
		return picUrl;
	}

	public void setPicUrl(String picUrl)
	{
		this.picUrl = picUrl;
	}

	public String getMp3Local()
	{
		return mp3Local;
	}

	public void setMp3Local(String mp3Local)
	{
		this.mp3Local = mp3Local;
	}

	/**
	 * Quotes each String field. A null field shows as 'null', so it cannot be told apart from the
	 * text "null".
	 */
	@Override
	public String toString() {
		return "Tone{" +
				"name='" + name + '\'' +
				", nameZh='" + nameZh + '\'' +
				", toneIntro='" + toneIntro + '\'' +
				", mp3Url='" + mp3Url + '\'' +
				", picUrl='" + picUrl + '\'' +
				'}';
	}

}
