package com.ixtalin.iloveluvlite;

import android.content.DialogInterface;

/**
 * Dialog button handler that passes its stored selection string to the time settings activity's
 * saveSchedule, whichever button index arrives.
 */
class ConfirmSelectionListener implements DialogInterface.OnClickListener
{
	private final String selection;
	final TimeSettingActivity activity;

	ConfirmSelectionListener(TimeSettingActivity activity, String selection)
	{
		this.activity = activity;
		this.selection = selection;
	}

	public void onClick(DialogInterface dialog, int which) 
	{
		activity.saveSchedule(selection);
	}
}
