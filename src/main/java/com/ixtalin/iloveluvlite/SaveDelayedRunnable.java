/*
 * Last step of a save confirmed from the home text's prompt, posted 1000 ms later by
 * SaveConfirmDialogListener: closes the shared progress dialog, sets loaded, then opens
 * MainActivity and finishes the editing activity.
 */
package com.ixtalin.iloveluvlite;

import android.content.Intent;

class SaveDelayedRunnable implements Runnable {
    final SaveConfirmDialogListener owner;

    SaveDelayedRunnable(SaveConfirmDialogListener saveConfirmDialogListener) {
        owner = saveConfirmDialogListener;
    }

    @Override
    public void run() {
        if (CommondmentAutoActivity.progressDialog.isShowing())
            CommondmentAutoActivity.progressDialog.dismiss();
        owner.owner.activity.loaded = true;
        Intent intent = new Intent(owner.owner.activity, MainActivity.class);
        owner.owner.activity.startActivity(intent);
        owner.owner.activity.finish();
    }
}
