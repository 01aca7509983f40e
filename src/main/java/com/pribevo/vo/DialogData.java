/*
 * Holds two lists of DialogDetail entries, one for Cantonese and one for Mandarin. Both start
 * null, and the setters keep the list reference they are given.
 */
package com.pribevo.vo;

import java.util.List;

public class DialogData
{
	private List<DialogDetail> cantonese;
	private List<DialogDetail> mandarin;

	public DialogData()
	{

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
		return "DialogData [cantonese=" + cantonese + ", mandarin=" + mandarin
				+ "]";
	}


}
