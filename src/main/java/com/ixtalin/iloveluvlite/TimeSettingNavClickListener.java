/*
 * Guards the move from CommondmentAutoActivity to TimeSettingActivity. It needs at least one
 * enabled entry in AppHelper.autoEntries. Then, with no unsaved changes, it opens
 * TimeSettingActivity and finishes the current activity. With unsaved changes it stays and shows a
 * custom dialog asking for a save, whose OK button only dismisses it through
 * DialogDismissClickListener.
 */
package com.ixtalin.iloveluvlite;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

class TimeSettingNavClickListener implements View.OnClickListener {
    final CommondmentAutoActivity activity;

    TimeSettingNavClickListener(CommondmentAutoActivity autoActivity) {
        activity = autoActivity;
    }

    @Override
    public void onClick(View v) {
        boolean itemFlag = false;
        for (int i = 0; i < AppHelper.autoEntries.size(); i++) {
            if (((TextToggleEntry) AppHelper.autoEntries.get(i)).isEnabled()) {
                itemFlag = true;
                break;
            }
        }
        // With no enabled entry in autoEntries, navigation is blocked and a message is shown.
        if (!itemFlag) {
            AppHelper.showMessageDialog(activity, "", "Please select atleast one item");
        } else {
            // pendingSave is set by the row and checkbox listeners and cleared when a save runs.
            if (activity.pendingSave) {
                boolean isSaveReq = false;
                for (int i = 0; i < AppHelper.autoEntries.size(); i++) {
                    if (((TextToggleEntry) AppHelper.autoEntries.get(i)).isEnabled()) {
                        isSaveReq = true;
                        break;
                    }
                }
                // At least one entry is already known to be enabled here, so isSaveReq ends true
                // and loaded decides: false shows the save dialog, true shows the select-one
                // message.
                if (isSaveReq && !activity.loaded) {
                    final Dialog dialog = new Dialog(activity);
                    //setting custom layout to dialog
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Back and outside touches cannot close this dialog, so only its OK button
                    // does.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setContentView(R.layout.view_dialog_box);
                    TextView title = (TextView) dialog.findViewById(R.id.txtDiaTitle);
                    title.setText("Please save the changes");
                    Button okButton = (Button) dialog.findViewById(R.id.btnOk);
                    //Close button listener
                    okButton.setOnClickListener(new DialogDismissClickListener(this, dialog));
                    dialog.show();
                } else {
                    AppHelper.showMessageDialog(activity, "", "Please select atleast one item");
                }
            } else {
                // Finishing here removes this screen, so Back from TimeSettingActivity does not
                // return to it.
                Intent intent = new Intent(activity, TimeSettingActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
