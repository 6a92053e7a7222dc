/*
 * Save-button handler. It shows a spinner that cannot be cancelled and requires at least one
 * checked prompt entry. It writes every adapter item's name and checked flag to preferences by
 * index and copies the flags into promptRecords. It then posts PromptSaveDoneRunnable for one
 * second later. On failure it dismisses the spinner itself and shows a message.
 */
package com.ixtalin.iloveluvlite;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.View;

import java.util.ArrayList;

class SaveClickListener implements View.OnClickListener {
    final CommondmentActivity activity;

    SaveClickListener(CommondmentActivity commandmentActivity) {
        this.activity = commandmentActivity;
    }

    @Override
    public void onClick(View v) {
        // Stored statically so a later runnable can reach and dismiss the same dialog; each click
        // replaces the previous one.
        CommondmentActivity.progressDialog = new ProgressDialog(activity);
        CommondmentActivity.progressDialog.setCancelable(false);
        CommondmentActivity.progressDialog.setCanceledOnTouchOutside(false);
        CommondmentActivity.progressDialog.setMessage("Saving ...");
        CommondmentActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        CommondmentActivity.progressDialog.show();

        // Saving requires at least one checked entry in promptEntries. With none, nothing is
        // written and pendingSave remains true.
        boolean hasChecked = false;
        for (int i = 0; i < AppHelper.promptEntries.size(); i++) {
            SelectableNamedItem checkBoxObj = (SelectableNamedItem) AppHelper.promptEntries.get(i);
            if (checkBoxObj.isChecked()) {
                hasChecked = true;
                break;
            }
        }

        if (hasChecked) {
            // Reset before the writes, so the exit and return buttons go straight to MainActivity
            // afterwards.
            activity.pendingSave = false;
            SharedPreferences.Editor prefsEditor;
            ArrayList itemsList = activity.adapter.items;
            for (int i = 0; i < itemsList.size(); i++) {
                SelectableNamedItem checkBoxObj = (SelectableNamedItem) itemsList.get(i);

                // promptRecords is indexed like the adapter items and must be at least as long.
                SelectableItem nameObj = (SelectableItem) AppHelper.promptRecords.get(i);
                // One editor and one synchronous commit per index, so five items mean five writes.
                prefsEditor = AppHelper.prefs.edit();

                // Keys carry the index, for example PromptGenKeys_name3 for the fourth item. Keys
                // beyond the current item count are not cleared.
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
            // Created on the UI thread that handled the click, so the runnable runs there after
            // 1000 ms.
            handler.postDelayed(new PromptSaveDoneRunnable(this), 1000);
        }
        else {
            // The spinner was shown before the check, so it is dismissed here before the message
            // appears.
            if (CommondmentActivity.progressDialog.isShowing()) {
                CommondmentActivity.progressDialog.dismiss();
            }
            AppHelper.showMessageDialog(activity, "", "Please select atleast one item");
        }
    }
}
