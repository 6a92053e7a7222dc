package com.ixtalin.iloveluvlite;

/**
 * Mutable pair of a text and an enabled flag that starts as empty text and enabled. The setter
 * stores whatever it is given, including null.
 */
public class TextToggleEntry 
{
	private String text = "";
	private boolean enabled = true;
	
	
	public String getText() 
	{
		return text;
	}
	
	public void setText(String text) 
	{
		this.text = text;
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
