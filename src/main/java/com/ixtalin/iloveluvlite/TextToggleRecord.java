package com.ixtalin.iloveluvlite;

/**
 * Text with an enabled flag; new instances start with empty text, enabled.
 */
public class TextToggleRecord 
{
	private String web = "";
	private boolean enabled = true;
	
	
	public String getWeb() 
	{
		return web;
	}
	
	public void setWeb(String web) 
	{
		this.web = web;
	}
	
	public void setEnabled (boolean enabled)
	{
		this.enabled = enabled;
	}

	public boolean isEnabled () 
	{
		return enabled;
	}
}
