/*
 * Handles the NO answer to the return prompt. It cancels the dialog, opens MainActivity and
 * finishes the current screen, leaving preferences untouched.
 */
package com.ixtalin.iloveluvlite;

import android.content.DialogInterface;
import android.content.Intent;

class ExitReturnNoListener implements DialogInterface.OnClickListener {
    final ExitReturnClickListener owner;

    ExitReturnNoListener(ExitReturnClickListener listener) {
        this.owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent i = new Intent(owner.activity, MainActivity.class);
        owner.activity.startActivity(i);
        owner.activity.finish();
    }
}
