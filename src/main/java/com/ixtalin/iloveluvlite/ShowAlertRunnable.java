package com.ixtalin.iloveluvlite;

/**
 * Runnable that closes the activity's saving dialog if it is still showing, then shows the saved
 * dialog with the message. savingDialog must be non-null when it runs.
 */
class ShowAlertRunnable implements Runnable
{
	private final String message;
	final TimeSettingActivity activity;

	ShowAlertRunnable(TimeSettingActivity activity, String message)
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
