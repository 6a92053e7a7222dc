package com.ixtalin.iloveluvlite;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.ArrayList;

/**
 * "YES" handler of the home text's prompt. It runs the same save steps as the exit prompt and ends
 * in SaveDelayedRunnable.
 */
class SaveConfirmDialogListener implements DialogInterface.OnClickListener {
    final CommondmentHomeTextClickListener owner;

    SaveConfirmDialogListener(CommondmentHomeTextClickListener homeTextClickListener) {
        owner = homeTextClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean itemChecked = false;
        // Static so SaveDelayedRunnable can dismiss it. It cannot be cancelled, which blocks input
        // while saving.
        CommondmentAutoActivity.progressDialog = new ProgressDialog(owner.activity);
        CommondmentAutoActivity.progressDialog.setCancelable(false);
        CommondmentAutoActivity.progressDialog.setCanceledOnTouchOutside(false);
        CommondmentAutoActivity.progressDialog.setMessage("Saving ...");
        //You can change style here
        CommondmentAutoActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        CommondmentAutoActivity.progressDialog.show();
        //checking selected items

        for (int i = 0; i < AppHelper.autoEntries.size(); i++) {
            if (((TextToggleEntry) AppHelper.autoEntries.get(i)).isEnabled()) {
                itemChecked = true;
                break;
            }
        }
        // itemChecked is true when autoEntries holds at least one enabled entry. Otherwise nothing
        // is saved and a message is shown.
        if (itemChecked) {
            // Cleared first so the back prompt does not reappear for these changes.
            owner.activity.pendingSave = false;
            ArrayList modifiedList = owner.activity.adapter.items;
            //entry is from the screen, record is from the datastore
            for (int i = 0; i < modifiedList.size(); i++) {
                // Entries are matched to autoRecords by index, so autoRecords needs at least as
                // many items as the adapter list. Each pair is committed separately.
                TextToggleEntry entry = (TextToggleEntry) modifiedList.get(i);
                TextToggleItem record = (TextToggleItem) AppHelper.autoRecords.get(i);
                SharedPreferences.Editor editor = AppHelper.prefs.edit();
                editor.putString("AutoGenKeys_name" + i, entry.getText());
                if (entry.isEnabled()) {
                    record.setEnabled(true);
                    editor.putBoolean("AutoGenKeys_check" + i, entry.isEnabled());
                } else {
                    record.setEnabled(false);
                    editor.putBoolean("AutoGenKeys_check" + i, entry.isEnabled());
                }
                editor.commit();
            }

            //Add the available listing only to an array.

            if (AppHelper.reminderPrompts.size() > 0) {
                AppHelper.reminderPrompts.clear();
            }
            // Rebuilds reminderPrompts with only the enabled entries, in order and with no gaps, so
            // entries enabled at 1 and 4 become 0 and 1.
            for (int counter = 0; counter < AppHelper.autoEntries.size(); counter++) {
                if (((TextToggleEntry) AppHelper.autoEntries.get(counter)).isEnabled()) {
                    TextToggleRecord record = new TextToggleRecord();
                    record.setText(((TextToggleEntry) AppHelper.autoEntries.get(counter)).getText());
                    record.setEnabled(((TextToggleEntry) AppHelper.autoEntries.get(counter)).isEnabled());
                    AppHelper.reminderPrompts.add(record);
                }
            }
            //Gets the Shared preferences object and saves
            SharedPreferences.Editor editor = AppHelper.prefs.edit();
            // Size stored by the previous save, or 0 if none exists.
            int preSize = AppHelper.prefs.getInt("AutoKeys_size", 0);
            for (int counter = 0; counter < preSize; counter++) {
                editor.remove("AutoKeys_name" + counter);
                editor.remove("AutoKeys_check" + counter);
            }

            // Every record in reminderPrompts is enabled, so each one is written as an
            // AutoKeys_name{n}/AutoKeys_check{n} pair. AutoKeys_size holds their count.
            for (int counter = 0; counter < AppHelper.reminderPrompts.size(); counter++) {
                if (((TextToggleRecord) AppHelper.reminderPrompts.get(counter)).isEnabled()) {
                    editor.putString("AutoKeys_name" + counter, ((TextToggleRecord) AppHelper.reminderPrompts.get(counter)).getText());
                    editor.putBoolean("AutoKeys_check" + counter, ((TextToggleRecord) AppHelper.reminderPrompts.get(counter)).isEnabled());
                }
            }
            editor.putInt("AutoKeys_size", AppHelper.reminderPrompts.size());
            editor.commit();
            //Delay before returning to the main screen
            new Handler().postDelayed(new SaveDelayedRunnable(this), 1000);
        } else {
            if (CommondmentAutoActivity.progressDialog.isShowing())
                CommondmentAutoActivity.progressDialog.dismiss();
            AppHelper.showMessageDialog(owner.activity, "", "Please select atleast one item");
        }
    }
}
