/*
 * Dialog button handler that closes the dialog, then opens ReminderModeActivity and finishes the
 * owner's activity, writing nothing to preferences on the way.
 */
package com.ixtalin.iloveluvlite;

import android.content.DialogInterface;
import android.content.Intent;

class CancelReminderListener implements DialogInterface.OnClickListener {
    final CommandmentClickListener owner;

    CancelReminderListener(CommandmentClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent i = new Intent(owner.activity, ReminderModeActivity.class);
        owner.activity.startActivity(i);
        // Finishing after startActivity removes the current screen from the back stack, so back
        // does not return to it.
        owner.activity.finish();
    }
}
