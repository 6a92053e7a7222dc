/*
 * Dialog button handler for the time settings screen. It cancels the dialog, then opens the auto
 * commandment screen when mode equals Back in any letter case, or the main screen otherwise. The
 * settings screen is finished either way.
 */
package com.ixtalin.iloveluvlite;

import android.content.DialogInterface;
import android.content.Intent;

class CancelAndNavigateListener implements DialogInterface.OnClickListener
{
	private final String mode;
	final TimeSettingActivity activity;

	CancelAndNavigateListener(TimeSettingActivity activity, String mode)
	{
		this.activity = activity;
		this.mode = mode;
	}

	public void onClick(DialogInterface dialog, int id) 
	{
		dialog.cancel();
		
		 if (mode .equalsIgnoreCase("Back")) 
		 {
			 Intent intent = new Intent(activity, CommondmentAutoActivity.class);
			 activity.startActivity(intent);
			 activity.finish();
		 }
		 else
		 {
			 Intent intent = new Intent(activity, MainActivity.class);
			 activity.startActivity(intent);
			 activity.finish();
		 }
	}
}
