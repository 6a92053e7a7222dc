/*
 * Click handler for a time settings dialog that dismisses that dialog and changes nothing in the
 * activity.
 */
package com.ixtalin.iloveluvlite;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener
{
	private final Dialog dialog;
	final TimeSettingActivity activity;

	DismissDialogListener(TimeSettingActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}
	
	
	public void onClick(View v) 
	{
		 dialog.dismiss();
	}
	
}
