/*
 * OK handler for AppHelper.showFinishDialog that cancels the dialog and then finishes the screen.
 * The stored context must be an Activity, otherwise the cast throws.
 */
package com.ixtalin.iloveluvlite;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

class FinishOnOkListener implements DialogInterface.OnClickListener
{
	private final Context context;
	
	FinishOnOkListener(Context context)
	{
		this.context = context;
	}
	
	
	public void onClick(DialogInterface dialog, int id) 
	{
		dialog.cancel();
		((Activity) context).finish();
	}
	
}
