/*
 * Handles the YES answer to the exit prompt. It raises a spinner that cannot be cancelled and
 * requires at least one checked prompt entry. It then saves each adapter item's name and checked
 * state to preferences by index, copies the states into promptRecords, and after one second runs
 * ExitSaveLaunchRunnable. That runnable dismisses the spinner held in the static
 * CommondmentActivity.progressDialog and leaves for MainActivity.
 */
package com.ixtalin.iloveluvlite;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.ArrayList;

class ExitYesListener implements DialogInterface.OnClickListener {
    final ExitClickListener owner;

    ExitYesListener(ExitClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The spinner is kept in a static field because the delayed runnable, not this method,
        // dismisses it on success.
        CommondmentActivity.progressDialog = new ProgressDialog(owner.activity);
        CommondmentActivity.progressDialog.setCancelable(false);
        CommondmentActivity.progressDialog.setCanceledOnTouchOutside(false);
        CommondmentActivity.progressDialog.setMessage("Saving ...");
        CommondmentActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        CommondmentActivity.progressDialog.show();

        // At least one checked entry in promptEntries is required. Otherwise nothing is saved,
        // pendingSave stays true, and the user remains here.
        boolean hasChecked = false;
        for (int i = 0; i < AppHelper.promptEntries.size(); i++) {
            SelectableNamedItem checkBoxObj = (SelectableNamedItem) AppHelper.promptEntries.get(i);
            if (checkBoxObj.isChecked()) {
                hasChecked = true;
                break;
            }
        }

        if (hasChecked) {
            // Reset before writing, so pressing exit again afterwards goes straight to
            // MainActivity.
            owner.activity.pendingSave = false;
            SharedPreferences.Editor prefsEditor;
            ArrayList itemsList = owner.activity.adapter.items;
            for (int i = 0; i < itemsList.size(); i++) {
                SelectableNamedItem checkBoxObj = (SelectableNamedItem) itemsList.get(i);

                // promptRecords is indexed in step with the adapter items and must be at least as
                // long.
                SelectableItem nameObj = (SelectableItem) AppHelper.promptRecords.get(i);
                // A fresh editor and commit per index means n items give n separate synchronous
                // writes.
                prefsEditor = AppHelper.prefs.edit();

                // For index 0 the keys are PromptGenKeys_name0 and PromptGenKeys_check0. Stored
                // keys beyond the current item count are not removed.
                prefsEditor.putString("PromptGenKeys_name" + i, checkBoxObj.getName());
                if (checkBoxObj.isChecked()) {
                    nameObj.setChecked(true);
                    prefsEditor.putBoolean("PromptGenKeys_check" + i, checkBoxObj.isChecked());
                } else {
                    nameObj.setChecked(false);
                    prefsEditor.putBoolean("PromptGenKeys_check" + i, checkBoxObj.isChecked());
                }

                prefsEditor.commit();
            }
            final Handler handler = new Handler();
            // The Handler is created on the UI thread that delivered the click, so the launch runs
            // there after 1000 ms.
            handler.postDelayed(new ExitSaveLaunchRunnable(this), 1000);
        } else {
            if (CommondmentActivity.progressDialog.isShowing()) {
                CommondmentActivity.progressDialog.dismiss();
            }
            AppHelper.showMessageDialog(owner.activity, "", "Please select atleast one item");
        }
    }
}
