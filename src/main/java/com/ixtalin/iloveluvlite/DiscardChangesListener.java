/*
 * NO handler of the exit prompt: closes the dialog and opens MainActivity without writing
 * preferences, then finishes the editing activity.
 */
package com.ixtalin.iloveluvlite;

import android.content.DialogInterface;
import android.content.Intent;

class DiscardChangesListener implements DialogInterface.OnClickListener {
    final CommondmentExitClickListener owner;

    DiscardChangesListener(CommondmentExitClickListener commondmentExitClickListener) {
        owner = commondmentExitClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(owner.activity, MainActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
