/*
 * Time-picker callback for the second once time on TimeSettingActivity. It flags unsaved changes,
 * switches from every mode to once mode when needed, and shows the picked time as HH:mm in
 * onceTimerTwo.
 */
package com.ixtalin.iloveluvlite;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

class OnceEndTimeSetListener implements TimePickerDialog.OnTimeSetListener 
{
	final TimeSettingActivity activity;

	OnceEndTimeSetListener(TimeSettingActivity activity)
	{
		this.activity = activity;
	}

	public void onTimeSet(TimePicker view, int hourOfDay, int minute) 
	{
		// Marks unsaved changes and allows the confirmation to show again.
		activity.changed = true;
		activity.confirmShown = false;

		// Picking the second once time switches to once mode, clearing all four every times and
		// resetting the date label.
		if (!activity.radioOnce.isChecked())
		{
			activity.radioOnce.setChecked(true);
			activity.radioEvery.setChecked(false);
			
			
			activity.everyTimerOne.setText("");
    		activity.everyTimerTwo.setText("");
    		activity.everyTimerThree.setText("");
    		activity.everyTimerFour.setText("");
    		
    		activity. datePickerButton.setText("");
		}

		// Zero-padded, so 7:30 reads "07:30".
		String newhours = String.format("%02d", hourOfDay);
		String newMinutes = String.format("%02d", minute);
        
		// Only onceTimerTwo is written. onceTimer and onceTimerOne keep whatever they held, also
		// after a mode switch.
		activity.onceTimerTwo.setText(newhours+":"+newMinutes);
    }
}
