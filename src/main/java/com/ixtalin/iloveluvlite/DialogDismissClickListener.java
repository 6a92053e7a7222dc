/*
 * Closes the given dialog on a tap; TimeSettingNavClickListener uses it for the OK button of its
 * "Please save the changes" dialog.
 */
package com.ixtalin.iloveluvlite;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final TimeSettingNavClickListener owner;
    private final Dialog dialog;

    DialogDismissClickListener(TimeSettingNavClickListener timeSettingNavClickListener, Dialog dialog1) {
        owner = timeSettingNavClickListener;
        dialog = dialog1;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
