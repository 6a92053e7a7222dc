/*
 * Decides what a click on the auto list's home text does by reading two flags of the
 * CommondmentAutoActivity it holds. With unsaved changes it asks whether to save; otherwise it
 * leaves for MainActivity.
 */
package com.ixtalin.iloveluvlite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

/**
 * Home text handler, same flow as the home button: it prompts to save pending changes, otherwise
 * it returns to MainActivity.
 */
class CommondmentHomeTextClickListener implements View.OnClickListener {
    final CommondmentAutoActivity activity;

    CommondmentHomeTextClickListener(CommondmentAutoActivity autoActivity) {
        activity = autoActivity;
    }

    @Override
    public void onClick(View v) {
        // With pendingSave set and loaded true, no prompt appears and the click has no effect.
        if (activity.pendingSave) {
            if (!activity.loaded) {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(activity);
                builder.setMessage(R.string.frequency_msg);
                // Both answer handlers get this listener, which exposes the activity through its
                // field. AutoListTest expects either answer given from the home text to end on
                // MainActivity.
                builder.setPositiveButton("YES",
                        new SaveConfirmDialogListener(this));
                builder.setNegativeButton("NO",
                        new DiscardClickListener(this));
                builder.show();
            }
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
