package com.ixtalin.iloveluvlite;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.ArrayList;

/**
 * Handles the save choice in the dialog owned by CommandmentClickListener. It shows a spinner that
 * cannot be cancelled and requires at least one checked prompt entry. It then writes each adapter
 * item's name and checked flag to preferences and mirrors the flags into promptRecords. One second
 * later it runs ReminderLaunchRunnable, which dismisses the spinner held in the static
 * CommondmentActivity.progressDialog and opens ReminderModeActivity.
 */
class PromptSaveListener implements DialogInterface.OnClickListener {
    final CommandmentClickListener owner;

    PromptSaveListener(CommandmentClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Kept in a static field so ReminderLaunchRunnable can dismiss it after the delay; each
        // save overwrites the previous reference.
        CommondmentActivity.progressDialog = new ProgressDialog(owner.activity);
        CommondmentActivity.progressDialog.setCancelable(false);
        CommondmentActivity.progressDialog.setCanceledOnTouchOutside(false);
        CommondmentActivity.progressDialog.setMessage("Saving ...");
        CommondmentActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        CommondmentActivity.progressDialog.show();

        boolean hasChecked = false;
        // At least one checked entry in promptEntries is required. With none, nothing is written
        // and pendingSave stays true.
        for (int i = 0; i < AppHelper.promptEntries.size(); i++) {
            SelectableNamedItem checkBoxObj = (SelectableNamedItem) AppHelper.promptEntries.get(i);
            if (checkBoxObj.isChecked()) {
                hasChecked = true;
                break;
            }
        }

        if (hasChecked) {
            // Cleared before writing, so the activity no longer counts the selections as unsaved.
            owner.activity.pendingSave = false;
            SharedPreferences.Editor prefsEditor;
            ArrayList itemsList = owner.activity.adapter.items;
            for (int i = 0; i < itemsList.size(); i++) {
                SelectableNamedItem checkBoxObj = (SelectableNamedItem) itemsList.get(i);

                // promptRecords is read by the same index as the adapter items, so it must hold at
                // least as many entries.
                SelectableItem nameObj = (SelectableItem) AppHelper.promptRecords.get(i);
                // Each index opens its own editor and commits synchronously, so four items cause
                // four writes.
                prefsEditor = AppHelper.prefs.edit();

                // Index 1 writes PromptGenKeys_name1 and PromptGenKeys_check1. Entries stored
                // earlier under indexes past the current item count stay in preferences.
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
            // A no-argument Handler posts to the UI thread that delivered the click, keeping the
            // spinner visible for 1000 ms before ReminderModeActivity opens.
            handler.postDelayed(new ReminderLaunchRunnable(this), 1000);
        }
        else {
            if (CommondmentActivity.progressDialog.isShowing()) {
                CommondmentActivity.progressDialog.dismiss();
            }
            AppHelper.showMessageDialog(owner.activity, "", "Please select atleast one item");
        }
    }
}
