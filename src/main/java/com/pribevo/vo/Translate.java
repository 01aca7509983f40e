/*
 * Record for one translation pair, Mandarin text and Cantonese text, with an id, a type, favourite
 * and history flags, and a recording path. Both constructors take the flags as ints and map 0 to
 * false and any other value to true.
 */
package com.pribevo.vo;

public class Translate
{
    private int id;
    private int type;
	private String textCN;
	private String textYue;
    private boolean isCollect;
    private String recodePath; //播放语音的转化路径
	private boolean isHistory;
    
	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	/**
	 * Sets every field, id included.
	 */
	public Translate(int id,int type, String textCN, String textYue,
			int isCollect,String recodePath,int isHistory)
	{
		super();
		this.id = id;
		this.type = type;
		this.textCN = textCN;
		this.textYue = textYue;
		
		// For example, isCollect 2 or -1 both give true. Only 0 gives false.
		if(isCollect == 0)
			this.isCollect = false;
		else 
			this.isCollect = true;
		if (isHistory == 0)
			this.isHistory = false;
		else
			this.isHistory = true;
		
		this.recodePath = recodePath;
	}
    
	
	/**
	 * Takes no id, so id stays 0 until setId is called.
	 */
	public Translate(int type, String textCN, String textYue,
			int isCollect,String recodePath,int isHistory)
	{
		super();
		this.type = type;
		this.textCN = textCN;
		this.textYue = textYue;
		
		if(isCollect == 0)
			this.isCollect = false;
		else 
			this.isCollect = true;
		
		if (isHistory == 0)
			this.isHistory = false;
		else
			this.isHistory = true;
		
		this.recodePath = recodePath;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTextCN()
	{
		return textCN;
	}

	public void setTextCN(String textCN)
	{
		this.textCN = textCN;
	}

	public String getTextYue()
	{
		return textYue;
	}

	public void setTextYue(String textYue)
	{
		this.textYue = textYue;
	}

	public boolean isCollect()
	{
		return isCollect;
	}

	public void setCollect(boolean isCollect)
	{
		this.isCollect = isCollect;
	}

	public String getRecodePath()
	{
		return recodePath;
	}

	public void setRecodePath(String recodePath)
	{
		this.recodePath = recodePath;
	}

	public boolean isHistory()
	{
		return isHistory;
	}

	public void setHistory(boolean isHistory)
	{
		this.isHistory = isHistory;
	}

	/**
	 * isHistory is not part of the output.
	 */
	@Override
	public String toString()
	{
		return "Translate [id=" + id + ", type=" + type + ", textCN=" + textCN
				+ ", textYue=" + textYue + ", isCollect=" + isCollect
				+ ", recodePath=" + recodePath + "]";
	}

	
}
