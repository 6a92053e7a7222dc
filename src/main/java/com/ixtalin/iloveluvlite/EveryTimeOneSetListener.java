/*
 * Time-picker callback for the first daily time on TimeSettingActivity. It flags the screen as
 * changed, forces every mode if once mode was on, and writes the picked time as HH:mm.
 */
package com.ixtalin.iloveluvlite;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class EveryTimeOneSetListener implements TimePickerDialog.OnTimeSetListener
{
	final TimeSettingActivity activity;

	EveryTimeOneSetListener(TimeSettingActivity activity)
	{
		this.activity = activity;
	}

	public void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
		// Marks unsaved changes and allows the confirmation to show again.
		activity.changed = true;
		activity.confirmShown = false;

		// Picking an every time switches to every mode and clears all three once fields.
		if (!activity.radioEvery.isChecked())
		{
			activity.radioOnce.setChecked(false);
			activity.radioEvery.setChecked(true);
			
			activity.onceTimer.setText("");
			activity.onceTimerOne.setText("");
			activity.onceTimerTwo.setText("");
		}

		// Zero-padded, so 8:00 reads "08:00".
		String newhours = String.format("%02d", hourOfDay);
		String newMinutes = String.format("%02d", minute);
		
		// Only the first field changes here. Unlike the once listeners, this one never clears
		// datePickerButton.
		activity.everyTimerOne.setText(newhours+":"+newMinutes);
	}
}
