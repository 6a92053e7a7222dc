/*
 * Handles the YES answer to the return prompt. It shows a spinner that the user cannot dismiss and
 * checks that some prompt entry is checked. It then writes every adapter item's name and checked
 * flag to preferences, mirrors the flags into promptRecords, and posts ExitReturnSaveRunnable to
 * navigate away. The spinner lives in the static CommondmentActivity.progressDialog, which that
 * runnable reads and dismisses.
 */
package com.ixtalin.iloveluvlite;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.ArrayList;

class ExitReturnYesListener implements DialogInterface.OnClickListener {
    final ExitReturnClickListener owner;

    ExitReturnYesListener(ExitReturnClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog goes into a static field so the delayed runnable can reach it; each save
        // replaces the previous reference.
        CommondmentActivity.progressDialog = new ProgressDialog(owner.activity);
        CommondmentActivity.progressDialog.setCancelable(false);
        CommondmentActivity.progressDialog.setCanceledOnTouchOutside(false);
        CommondmentActivity.progressDialog.setMessage("Saving ...");
        CommondmentActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        CommondmentActivity.progressDialog.show();

        // Nothing is saved unless some entry in promptEntries is checked. In that case pendingSave
        // stays true and a message is shown instead.
        boolean hasChecked = false;
        for (int i = 0; i < AppHelper.promptEntries.size(); i++) {
            SelectableNamedItem checkBoxObj = (SelectableNamedItem) AppHelper.promptEntries.get(i);
            if (checkBoxObj.isChecked()) {
                hasChecked = true;
                break;
            }
        }

        if (hasChecked) {
            // This is cleared before the writes, so a later exit click skips the prompt.
            owner.activity.pendingSave = false;
            SharedPreferences.Editor prefsEditor;
            ArrayList itemsList = owner.activity.adapter.items;
            for (int i = 0; i < itemsList.size(); i++) {
                SelectableNamedItem checkBoxObj = (SelectableNamedItem) itemsList.get(i);

                // promptRecords is read by the adapter's row index, so it must hold at least as
                // many entries as items.
                SelectableItem nameObj = (SelectableItem) AppHelper.promptRecords.get(i);
                // Each index gets its own editor and its own commit, which writes synchronously.
                // With three items that makes three writes.
                prefsEditor = AppHelper.prefs.edit();

                // Keys are positional. For index 2 they are PromptGenKeys_name2 and
                // PromptGenKeys_check2. Keys for indexes at or past the current item count are
                // left as they were.
                prefsEditor.putString("PromptGenKeys_name" + i, checkBoxObj.getName());
                if (checkBoxObj.isChecked()) {
                    nameObj.setChecked(true);
                    prefsEditor.putBoolean("PromptGenKeys_check" + i, checkBoxObj.isChecked());
                }
                else {
                    nameObj.setChecked(false);
                    prefsEditor.putBoolean("PromptGenKeys_check" + i, checkBoxObj.isChecked());
                }

                prefsEditor.commit();
            }
            final Handler handler = new Handler();
            // A no-argument Handler posts to the calling thread's looper, which here is the UI
            // thread. The spinner therefore stays up for 1000 ms before the runnable navigates.
            handler.postDelayed(new ExitReturnSaveRunnable(this), 1000);
        }
        else {
            if (CommondmentActivity.progressDialog.isShowing()) {
                CommondmentActivity.progressDialog.dismiss();
            }
            AppHelper.showMessageDialog(owner.activity, "", "Please select atleast one item");
        }
    }
}
