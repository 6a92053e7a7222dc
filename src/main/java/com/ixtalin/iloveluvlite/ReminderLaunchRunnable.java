/*
 * Delayed step after PromptSaveListener saves. It dismisses the static progress dialog if it is
 * visible, marks the activity loaded, opens ReminderModeActivity and finishes the current screen.
 */
package com.ixtalin.iloveluvlite;

import android.content.Intent;

class ReminderLaunchRunnable implements Runnable {
    final PromptSaveListener listener;

    ReminderLaunchRunnable(PromptSaveListener promptSaveListener) {
        listener = promptSaveListener;
    }

    @Override
    public void run() {
        if (CommondmentActivity.progressDialog.isShowing()) {
            CommondmentActivity.progressDialog.dismiss();
        }
        // Marking loaded keeps the exit handlers from prompting about these already saved changes.
        listener.owner.activity.loaded = true;
        Intent i = new Intent(listener.owner.activity, ReminderModeActivity.class);
        listener.owner.activity.startActivity(i);
        listener.owner.activity.finish();
    }
}
