/*
 * Return-button handler with the same flow as the exit button. No pending changes goes to
 * MainActivity at once; otherwise a save prompt is shown whose answers go to ExitReturnYesListener
 * and ExitReturnNoListener.
 */
package com.ixtalin.iloveluvlite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class ExitReturnClickListener implements View.OnClickListener  {
    final CommondmentActivity activity;

    ExitReturnClickListener(CommondmentActivity commondmentActivity) {
        activity = commondmentActivity;
    }

    @Override
    public void onClick(View view) {
        // If pendingSave is true and loaded is also true, no dialog appears and no navigation
        // happens.
        if(activity.pendingSave) {
            if (!activity.loaded) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setMessage(R.string.change_msg);
                alertDialogBuilder.setPositiveButton("YES", new ExitReturnYesListener(this));
                alertDialogBuilder.setNegativeButton("NO", new ExitReturnNoListener(this));
                alertDialogBuilder.show();
            }
        }
        else {
            Intent i = new Intent(activity, MainActivity.class);
            activity.startActivity(i);
            activity.finish();
        }
    }
}
