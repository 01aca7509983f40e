package com.pribevo.vo;

import java.util.List;

/**
 * One dialog of a stage: its title and the Cantonese and Mandarin line lists (bound by fastjson
 * from the "course_dialog" asset, so the property names follow the JSON keys).
 */
public class Dialog
{
	private String title;
	private List<DialogDetail> cantonese;
	private List<DialogDetail> mandarin;

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public List<DialogDetail> getCantonese()
	{
		return cantonese;
	}

	public void setCantonese(List<DialogDetail> cantonese)
	{
		this.cantonese = cantonese;
	}

	public List<DialogDetail> getMandarin()
	{
		return mandarin;
	}

	public void setMandarin(List<DialogDetail> mandarin)
	{
		this.mandarin = mandarin;
	}

	@Override
	public String toString() {
		return "Dialog [title=" + title + ", cantonese=" + cantonese + ", mandarin=" + mandarin + "]";
	}
}
