package com.ixtalin.iloveluvlite;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

/**
 * Save button handler. It saves like the exit and back prompts but stays on this screen and shows
 * a confirmation afterwards.
 */
class SaveButtonClickListener implements View.OnClickListener {
    final CommondmentAutoActivity activity;

    SaveButtonClickListener(CommondmentAutoActivity autoActivity) {
        activity = autoActivity;
    }

    @Override
    public void onClick(View v) {
        boolean itemChecked = false;
        // The static field lets SaveDoneRunnable dismiss this dialog. It cannot be cancelled while
        // saving.
        CommondmentAutoActivity.progressDialog = new ProgressDialog(activity);
        CommondmentAutoActivity.progressDialog.setCancelable(false);
        CommondmentAutoActivity.progressDialog.setCanceledOnTouchOutside(false);
        CommondmentAutoActivity.progressDialog.setMessage("Saving ...");
        //You can change style here
        CommondmentAutoActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        CommondmentAutoActivity.progressDialog.show();

        for (int i = 0; i < AppHelper.autoEntries.size(); i++) {
            if (((TextToggleEntry) AppHelper.autoEntries.get(i)).isEnabled()) {
                itemChecked = true;
                break;
            }
        }
        // Requires at least one enabled entry in autoEntries. With none, the dialog is closed and
        // a message is shown.
        if (itemChecked) {
            // Clearing pendingSave lets the exit, back and time-setting buttons proceed without
            // prompting.
            activity.pendingSave = false;
            ArrayList modifiedList = activity.adapter.items;
            //entry is from the screen, record is from the datastore
            for (int i = 0; i < modifiedList.size(); i++) {
                // Paired by index with autoRecords, which must be at least as long as the adapter
                // list. Each pair is committed on its own.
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

            // Only enabled entries go into reminderPrompts, renumbered from 0. With five entries
            // where the second and fifth are enabled, they land at 0 and 1.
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
            // Size from the previous save, or 0 on the first save.
            int preSize = AppHelper.prefs.getInt("AutoKeys_size", 0);
            for (int counter = 0; counter < preSize; counter++) {
                editor.remove("AutoKeys_name" + counter);
                editor.remove("AutoKeys_check" + counter);
            }

            for (int counter = 0; counter < AppHelper.reminderPrompts.size(); counter++) {
                if (((TextToggleRecord) AppHelper.reminderPrompts.get(counter)).isEnabled()) {
                    editor.putString("AutoKeys_name" + counter, ((TextToggleRecord) AppHelper.reminderPrompts.get(counter)).getText());
                    editor.putBoolean("AutoKeys_check" + counter, ((TextToggleRecord) AppHelper.reminderPrompts.get(counter)).isEnabled());
                }
            }
            // AutoKeys_size equals reminderPrompts.size(), the number of name/check pairs just
            // written.
            editor.putInt("AutoKeys_size", AppHelper.reminderPrompts.size());
            editor.commit();
            //Simulate a delay to show the saved message
            new Handler().postDelayed(new SaveDoneRunnable(this), 1000);
        } else {
            if (CommondmentAutoActivity.progressDialog.isShowing())
                CommondmentAutoActivity.progressDialog.dismiss();
            AppHelper.showMessageDialog(activity, "", "Please select atleast one item");
        }
    }
}
