package com.ixtalin.iloveluvlite;

/**
 * Runnable that dismisses the saving dialog only while it is showing, then opens the saved dialog
 * with the message; savingDialog must exist before this runs.
 */
class ShowMessageRunnable implements Runnable
{
	private final String message;
	final TimeSettingActivity activity;

	ShowMessageRunnable(TimeSettingActivity activity, String message)
	{
		this.activity = activity;
		this.message = message;
	}
	
	public void run() 
	{
		if(activity.savingDialog.isShowing())
			 activity.savingDialog.dismiss();
		 
		 activity.showSavedDialog(message);
	}
}
