package com.ixtalin.iloveluvlite;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.ArrayList;

/**
 * "YES" handler of the exit prompt. It writes the on-screen selection to shared preferences, then
 * returns to MainActivity after one second.
 */
class SaveConfirmClickListener implements DialogInterface.OnClickListener {
    final CommondmentExitClickListener owner;

    SaveConfirmClickListener(CommondmentExitClickListener commondmentExitClickListener) {
        owner = commondmentExitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        boolean itemChecked = false;
        // The dialog is kept in a static field so SaveFinishRunnable can dismiss it later. It
        // cannot be cancelled, which blocks input while saving.
        CommondmentAutoActivity.progressDialog = new ProgressDialog(owner.activity);
        CommondmentAutoActivity.progressDialog.setCancelable(false);
        CommondmentAutoActivity.progressDialog.setCanceledOnTouchOutside(false);
        CommondmentAutoActivity.progressDialog.setMessage("Saving ...");
        //You can change style here
        CommondmentAutoActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        CommondmentAutoActivity.progressDialog.show();

        // Saving needs at least one enabled entry in autoEntries. With none, the dialog is closed
        // and a message is shown instead.
        for (int i = 0; i < AppHelper.autoEntries.size(); i++) {
            if (((TextToggleEntry) AppHelper.autoEntries.get(i)).isEnabled()) {
                itemChecked = true;
                break;
            }
        }
        if (itemChecked) {
            // Cleared first so the exit prompt is not shown again for these changes.
            owner.activity.pendingSave = false;
            ArrayList modifiedList = owner.activity.adapter.items;
            //entry is from the screen, record is from the datastore
            for (int i = 0; i < modifiedList.size(); i++) {
                // Screen entry i is paired with autoRecords entry i by position, so autoRecords
                // must be at least as long as the adapter list. Each pair is committed on its own.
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
            // reminderPrompts gets only the enabled entries, renumbered from 0, so enabled entries
            // at 0, 2 and 5 land at 0, 1 and 2.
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
            // Count written by the previous save, or 0 when nothing was saved yet.
            int preSize = AppHelper.prefs.getInt("AutoKeys_size", 0);
            for (int counter = 0; counter < preSize; counter++) {
                editor.remove("AutoKeys_name" + counter);
                editor.remove("AutoKeys_check" + counter);
            }
            // Each record is stored as AutoKeys_name{n} and AutoKeys_check{n}, where n is its
            // position in reminderPrompts. AutoKeys_size holds the count.
            for (int counter = 0; counter < AppHelper.reminderPrompts.size(); counter++) {
                if (((TextToggleRecord) AppHelper.reminderPrompts.get(counter)).isEnabled()) {
                    editor.putString("AutoKeys_name" + counter, ((TextToggleRecord) AppHelper.reminderPrompts.get(counter)).getText());
                    editor.putBoolean("AutoKeys_check" + counter, ((TextToggleRecord) AppHelper.reminderPrompts.get(counter)).isEnabled());
                }
            }
            editor.putInt("AutoKeys_size", AppHelper.reminderPrompts.size());
            editor.commit();
            //Delay before returning to the main screen
            new Handler().postDelayed(new SaveFinishRunnable(this), 1000);
        } else {
            if (CommondmentAutoActivity.progressDialog.isShowing())
                CommondmentAutoActivity.progressDialog.dismiss();
            AppHelper.showMessageDialog(owner.activity, "", "Please select atleast one item");
        }
    }
}
