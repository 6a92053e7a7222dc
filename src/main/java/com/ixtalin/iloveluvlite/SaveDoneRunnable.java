/*
 * Completes a save started by SaveButtonClickListener once its 1000 ms delay ends: sets loaded,
 * closes the shared progress dialog and shows "Saved" while staying on the screen.
 */
package com.ixtalin.iloveluvlite;

import android.os.Build;

class SaveDoneRunnable implements Runnable {
    final SaveButtonClickListener owner;

    SaveDoneRunnable(SaveButtonClickListener saveButtonClickListener) {
        owner = saveButtonClickListener;
    }

    @Override
    public void run() {
        owner.activity.loaded = true;
        if (CommondmentAutoActivity.progressDialog.isShowing())
            CommondmentAutoActivity.progressDialog.dismiss();
        // API level 10 and lower use showCustomDialog; newer levels use showSavedDialog.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            AppHelper.showCustomDialog(owner.activity, "", "Saved");
        } else {
            AppHelper.showSavedDialog(owner.activity, "", "Saved");
        }
    }
}
