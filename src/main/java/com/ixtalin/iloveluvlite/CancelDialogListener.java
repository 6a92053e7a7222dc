/*
 * Click handler for a time settings dialog that dismisses that dialog and leaves the activity's
 * state unchanged.
 */
package com.ixtalin.iloveluvlite;

import android.app.Dialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener
{
	private final Dialog dialog;
	final TimeSettingActivity activity;

	CancelDialogListener(TimeSettingActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	public void onClick(View v)
	{
		dialog.dismiss();
	}
}
