/*
 * Handles the NO answer to the exit prompt. It cancels the dialog, starts MainActivity and
 * finishes the screen, without writing the edited selections to preferences.
 */
package com.ixtalin.iloveluvlite;

import android.content.DialogInterface;
import android.content.Intent;

class ExitNoListener implements DialogInterface.OnClickListener {
    final ExitClickListener owner;

    ExitNoListener(ExitClickListener listener) {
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
