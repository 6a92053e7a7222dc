/*
 * When run, closes ReminderModeActivity's static progress dialog if it is showing, then opens
 * MainActivity and finishes the reminder activity. The static dialog must already exist.
 */
package com.ixtalin.iloveluvlite;

import android.content.Intent;

class ReminderDismissRunnable implements Runnable {
    final ReminderModeActivity activity;

    ReminderDismissRunnable(ReminderModeActivity reminderModeActivity) {
        activity = reminderModeActivity;
    }

    @Override
    public void run() {
        if (ReminderModeActivity.progressDialog.isShowing())
            ReminderModeActivity.progressDialog.dismiss();
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
