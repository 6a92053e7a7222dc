package com.ixtalin.iloveluvlite;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;

class NumberPickerOkListener implements View.OnClickListener
{
	private final NumberPicker picker;
	private final Dialog dialog;
	final TimeSettingActivity activity;

	NumberPickerOkListener(TimeSettingActivity activity, NumberPicker picker, Dialog dialog)
	{
		this.activity = activity;
		this.picker = picker;
		this.dialog = dialog;
	}
	
	public void onClick(View v)
	{
		// Values below 10 get a leading zero, so 7 shows "07". Unlike typed input, pickedMinuteText
		// and pickCount stay unchanged.
		String time =  picker.getValue()<10? "0"+ String.valueOf(picker.getValue()): String.valueOf(picker.getValue());
		activity.onceTimer.setText(time);
		dialog.dismiss();
	}
}
