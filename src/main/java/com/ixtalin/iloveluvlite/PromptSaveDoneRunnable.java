/*
 * Completion step for a save started by SaveClickListener. It reaches the screen through that
 * listener's activity field.
 */
package com.ixtalin.iloveluvlite;

/**
 * Runs after a save button press. It hides the spinner, sets loaded and shows a "Saved" dialog
 * without leaving the screen.
 */
class PromptSaveDoneRunnable implements Runnable {
    final SaveClickListener owner;

    PromptSaveDoneRunnable(SaveClickListener saveClickListener) {
        owner = saveClickListener;
    }

    @Override
    public void run() {
        // progressDialog is a static of CommondmentActivity, so one dialog object is shared by
        // every screen that uses it.
        if (CommondmentActivity.progressDialog.isShowing()) {
            CommondmentActivity.progressDialog.dismiss();
        }
        // CommondmentHomeTextClickListener reads a flag of the same name: when pendingSave and
        // loaded are both set, its home text shows no save prompt.
        owner.activity.loaded = true;
        // API level 10 and below use showCustomDialog; later levels use showSavedDialog.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
            AppHelper.showCustomDialog(owner.activity, "", "Saved");
        }
        else {
            AppHelper.showSavedDialog(owner.activity, "", "Saved");
        }
    }
}
