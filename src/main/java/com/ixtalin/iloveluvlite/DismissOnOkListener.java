/*
 * OK handler for AppHelper.showMessageDialog that only cancels the dialog.
 */
package com.ixtalin.iloveluvlite;

import android.content.DialogInterface;

class DismissOnOkListener implements DialogInterface.OnClickListener
{
	public void onClick(DialogInterface dialog, int id) 
	{
		 dialog.cancel();
	}
}
