/*
 * Exit-button handler. With no pending changes it goes straight to MainActivity. With pending
 * changes not marked loaded, it asks whether to save and hands itself to ExitYesListener and
 * ExitNoListener, which reach the activity through it.
 */
package com.ixtalin.iloveluvlite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class ExitClickListener implements View.OnClickListener {
    final CommondmentActivity activity;

    ExitClickListener(CommondmentActivity commondmentActivity) {
        activity = commondmentActivity;
    }

    @Override
    public void onClick(View view) {
        // When pendingSave and loaded are both true, neither branch acts and the click does
        // nothing.
        if(activity.pendingSave) {
            if (!activity.loaded) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setMessage(R.string.change_msg);
                alertDialogBuilder.setPositiveButton("YES", new ExitYesListener(this));
                alertDialogBuilder.setNegativeButton("NO", new ExitNoListener(this));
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
