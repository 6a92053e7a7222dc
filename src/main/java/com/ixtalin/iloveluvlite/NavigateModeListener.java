/*
 * Click handler that leaves time settings by mode: Back, compared without case, goes to the auto
 * commandment screen, and any other value goes to the main screen. The settings screen is then
 * finished and the dialog dismissed; mode must be non-null.
 */
package com.ixtalin.iloveluvlite;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

class NavigateModeListener implements View.OnClickListener
{
	private final String mode;
	private final Dialog dialog;
	final TimeSettingActivity activity;

	NavigateModeListener(TimeSettingActivity activity, String mode, Dialog dialog)
	{
		this.activity = activity;
		this.mode = mode;
		this.dialog = dialog;
	}

	public void onClick(View v)
	{
		if (mode.equalsIgnoreCase("Back")) 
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
		
		dialog.dismiss();
	}
}
