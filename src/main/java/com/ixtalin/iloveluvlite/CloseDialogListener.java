/*
 * Click handler that dismisses the dialog it was built with; AppHelper.showCustomDialog attaches
 * it.
 */
package com.ixtalin.iloveluvlite;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener
{
	private final Dialog dialog;

	CloseDialogListener(Dialog dialog)
	{
		this.dialog = dialog;
	}
	
	
	public void onClick(View v) 
	{
		 dialog.dismiss();
	}
	
}
