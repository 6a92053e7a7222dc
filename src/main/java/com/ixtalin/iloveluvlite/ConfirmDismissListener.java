/*
 * Click handler that dismisses its dialog; AppHelper.showSavedDialog attaches it to btnOk.
 */
package com.ixtalin.iloveluvlite;

import android.app.Dialog;
import android.view.View;

class ConfirmDismissListener implements View.OnClickListener
{
	private final Dialog dialog;

	ConfirmDismissListener(Dialog dialog)
	{
		this.dialog = dialog;
	}
	
	
	public void onClick(View v) 
	{
		 dialog.dismiss();
	}
	
}
