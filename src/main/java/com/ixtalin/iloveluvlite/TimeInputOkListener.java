/*
 * OK handler for the typed minute dialog. A value above 59 shows a message and returns, so the
 * dialog stays open. Otherwise a single digit is padded to two, so 5 becomes 05, and empty input
 * becomes an empty minute. The result is stored in pickedMinuteText and shown in onceTimer,
 * pickCount is reset to 0, and the dialog closes.
 */
package com.ixtalin.iloveluvlite;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

class TimeInputOkListener implements View.OnClickListener
{
	private final EditText input;
	private final Dialog dialog;
	final TimeSettingActivity activity;

	TimeInputOkListener(TimeSettingActivity activity, EditText text, Dialog dialog)
	{
		this.activity = activity;
		this.input = text;
		this.dialog = dialog;
	}
	
	
	public void onClick(View v) 
	{
		 if(input.getText().toString().equalsIgnoreCase(""))
		 {
				 activity.pickedMinuteText = "";
		 }
		 else
		 {
				 if(Integer.valueOf(input.getText().toString()) > 59)
				 {
					 AppHelper.showMessageDialog(activity, "", "Please enter less than 60");
					 return;
				 }
				 
				 if(input.getText().toString().length() < 2)
					 activity.pickedMinuteText= "0"+input.getText().toString();
				 else
					 activity.pickedMinuteText= input.getText().toString();
		 }
		
		activity.onceTimer.setText(activity.pickedMinuteText);
		activity.pickCount = 0;
    	dialog.dismiss();
	}
}
