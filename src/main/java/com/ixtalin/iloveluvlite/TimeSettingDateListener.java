/*
 * Receives the date picked in TimeSettingActivity. It flags the settings as changed, clears
 * confirmShown and writes the date on the picker button as day/month/year. If the "every" option
 * is not already selected, it switches to it and clears the three once-timer fields.
 */
package com.ixtalin.iloveluvlite;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class TimeSettingDateListener implements DatePickerDialog.OnDateSetListener {
    final TimeSettingActivity activity;

    TimeSettingDateListener(TimeSettingActivity timeSettingActivity) {
        activity = timeSettingActivity;
    }

    @Override
    public void onDateSet(DatePicker view, int year1,
                          int month1, int day1) {
        activity.changed = true;
        activity.confirmShown = false;
        // DatePicker months count from 0, hence the +1: day 4, month 0 shows as 4/1 followed by
        // the year.
        activity.datePickerButton.setText(new StringBuilder()
                .append(day1).append("/").append(month1 + 1).append("/")
                .append(year1).toString());
        if (!activity.radioEvery.isChecked()) {
            activity.radioOnce.setChecked(false);
            activity.radioEvery.setChecked(true);
            activity.onceTimer.setText("");
            activity.onceTimerOne.setText("");
            activity.onceTimerTwo.setText("");
        }
    }
}
