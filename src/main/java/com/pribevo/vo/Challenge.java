/*
 * Plain data holder for one practice item: a Cantonese text, the matching Mandarin text, an audio
 * URL, and a flag for whether it was answered correctly. Setters store values unchecked.
 */
package com.pribevo.vo;

public class Challenge
{
	private String cantonese;
	private String mandarin;
	/**
	 * Stays false until setCorrect is called.
	 */
	private boolean isCorrect;
	private String mp3Url;
	
	
	
	public Challenge()
	{
	}
	
	public String getCantonese()
	{
		return cantonese;
	}
	public void setCantonese(String cantonese)
	{
		this.cantonese = cantonese;
	}
	public String getMandarin()
	{
		return mandarin;
	}
	public void setMandarin(String mandarin)
	{
		this.mandarin = mandarin;
	}
	public boolean isCorrect()
	{
		return isCorrect;
	}
	public void setCorrect(boolean isCorrect)
	{
		this.isCorrect = isCorrect;
	}
	
	public String getMp3Url()
	{
		return mp3Url;
	}

	public void setMp3Url(String mp3Url)
	{
		this.mp3Url = mp3Url;
	}

	@Override
	public String toString() {
		return "Challenge [cantonese=" + cantonese + ", mandarin=" + mandarin
				+ ", isCorrect=" + isCorrect + ", mp3Url=" + mp3Url + "]";
	}


}
