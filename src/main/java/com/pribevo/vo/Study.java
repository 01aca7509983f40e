/*
 * Plain data holder for one study entry: Cantonese text, its pronunciation, Mandarin text and an
 * audio URL. Each field starts null, and the setters store values unchecked.
 */
package com.pribevo.vo;

public class Study {
	private String cantonese;
	private String cantonesePronance;
	private String mandarin;
	private String mp3Url;

	
	
	public Study() {
		super();
	}



	public String getCantonese() {
		return cantonese;
	}



	public void setCantonese(String cantonese) {
		this.cantonese = cantonese;
	}



	public String getCantonesePronance() {
		return cantonesePronance;
	}



	public void setCantonesePronance(String cantonesePronance) {
		this.cantonesePronance = cantonesePronance;
	}



	public String getMandarin() {
		return mandarin;
	}



	public void setMandarin(String mandarin) {
		this.mandarin = mandarin;
	}



	public String getMp3Url() {
		return mp3Url;
	}



	public void setMp3Url(String mp3Url) {
		this.mp3Url = mp3Url;
	}



	/**
	 * Prints every field, so null fields show as "null".
	 */
	@Override
	public String toString() {
		return "Study [cantonese=" + cantonese + ", cantonesePronance="
				+ cantonesePronance + ", mandarin=" + mandarin + ", mp3Url="
				+ mp3Url + "]";
	}
	
}
