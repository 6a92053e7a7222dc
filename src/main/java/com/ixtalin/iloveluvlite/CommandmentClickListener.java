/*
 * Click handler on the commandment screen. With no pending save, it opens the reminder mode screen
 * and finishes. With a pending save and content not yet loaded, it asks whether to save and hands
 * YES and NO to separate listeners. A pending save after loading does nothing.
 */
package com.ixtalin.iloveluvlite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class CommandmentClickListener implements View.OnClickListener
{
	final CommondmentActivity activity;

	CommandmentClickListener(CommondmentActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v)
	{
		if(activity.pendingSave == true)
		  {
		    if(activity.loaded != true)
		    {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(R.string.change_msg);
			
			builder.setPositiveButton("YES", new PromptSaveListener(this));
			
	        builder.setNegativeButton("NO", new CancelReminderListener(this));
			
	        builder.show();
		  }			  
		}
		
		else
		{
			Intent intent = new Intent(activity,ReminderModeActivity.class);
	   	    activity.startActivity(intent);
	   	    activity.finish();
		} 
	}
}
