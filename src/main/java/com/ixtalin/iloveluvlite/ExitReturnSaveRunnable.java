/*
 * Runs one second after a return-save succeeds. It hides the shared progress dialog if it is still
 * visible, marks the activity as loaded, then opens MainActivity and finishes the screen.
 */
package com.ixtalin.iloveluvlite;

import android.content.Intent;

class ExitReturnSaveRunnable implements Runnable {
    final ExitReturnYesListener owner;

    ExitReturnSaveRunnable(ExitReturnYesListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        if (CommondmentActivity.progressDialog.isShowing()) {
            CommondmentActivity.progressDialog.dismiss();
        }
        owner.owner.activity.loaded = true;
        Intent i = new Intent(owner.owner.activity, MainActivity.class);
        owner.owner.activity.startActivity(i);
        owner.owner.activity.finish();
    }
}
