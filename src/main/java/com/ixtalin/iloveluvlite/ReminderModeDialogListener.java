/*
 * Dialog button handler for AutoModeClickListener: closes the dialog, opens ReminderModeActivity
 * and finishes the host activity, so Back does not return to it.
 */
package com.ixtalin.iloveluvlite;

import android.content.DialogInterface;
import android.content.Intent;

class ReminderModeDialogListener implements DialogInterface.OnClickListener {
    final AutoModeClickListener dialogHost;

    ReminderModeDialogListener(AutoModeClickListener hostListener) {
        dialogHost = hostListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(dialogHost.activity, ReminderModeActivity.class);
        dialogHost.activity.startActivity(intent);
        dialogHost.activity.finish();
    }
}
