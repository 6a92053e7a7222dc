package com.ixtalin.iloveluvlite;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

/**
 * Click handler that opens the auto commandment screen from time settings and finishes that
 * screen. The given dialog is dismissed last, after navigation has been started.
 */
class NavigateAutoActivityListener implements View.OnClickListener
{
	private final Dialog dialog;
	final TimeSettingActivity activity;

	NavigateAutoActivityListener(TimeSettingActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v)
	{
		Intent intent = new Intent(activity, CommondmentAutoActivity.class);
		activity.startActivity(intent);
		activity.finish();
		
		dialog.dismiss();
	}
}
