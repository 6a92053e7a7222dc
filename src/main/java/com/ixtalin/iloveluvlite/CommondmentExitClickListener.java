/*
 * Handles the exit control of CommondmentAutoActivity. Without unsaved changes it returns straight
 * to MainActivity; otherwise a YES/NO prompt hands off to SaveConfirmClickListener or
 * DiscardChangesListener.
 */
package com.ixtalin.iloveluvlite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class CommondmentExitClickListener implements View.OnClickListener {
    final CommondmentAutoActivity activity;

    CommondmentExitClickListener(CommondmentAutoActivity commondmentAutoActivity) {
        activity = commondmentAutoActivity;
    }

    @Override
    public void onClick(View v) {
        // If pendingSave is true but loaded is also true, the tap does nothing.
        if (activity.pendingSave) {
            if (!activity.loaded) {
                AlertDialog.Builder builder =
                        new AlertDialog.Builder(activity);
                builder.setMessage(R.string.frequency_msg);
                builder.setPositiveButton("YES",
                        new SaveConfirmClickListener(this));
                builder.setNegativeButton("NO",
                        new DiscardChangesListener(this));
                builder.show();
            }
        } else {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
