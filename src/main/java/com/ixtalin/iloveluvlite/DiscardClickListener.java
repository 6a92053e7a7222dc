package com.ixtalin.iloveluvlite;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "NO" handler of the back prompt: closes the dialog and returns to MainActivity without writing
 * preferences.
 */
class DiscardClickListener implements DialogInterface.OnClickListener {
    final CommondmentBackClickListener owner;

    DiscardClickListener(CommondmentBackClickListener commondmentBackClickListener) {
        owner = commondmentBackClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(owner.activity, MainActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
