/*
 * Same navigation as AboutHomeClickListener, for the home text: an explicit intent starts
 * MainActivity, then the stored AboutActivity is finished.
 */
package com.ixtalin.iloveluvlite;

import android.content.Intent;
import android.view.View;

/**
 * Returns from the about screen to MainActivity and finishes the about activity.
 */
class AboutHomeTextListener implements View.OnClickListener
{
	final AboutActivity activity;

	AboutHomeTextListener(AboutActivity activity)
	{
		this.activity = activity;
	}
	
	public void onClick(View v) 
	{
		Intent intent = new Intent(activity, MainActivity.class);
    	activity.startActivity(intent);
    	activity.finish();
	}
}
