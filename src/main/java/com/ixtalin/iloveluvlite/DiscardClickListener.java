package com.ixtalin.iloveluvlite;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "NO" handler of the home text's prompt: closes the dialog and returns to MainActivity without
 * writing preferences.
 */
class DiscardClickListener implements DialogInterface.OnClickListener {
    final CommondmentHomeTextClickListener owner;

    DiscardClickListener(CommondmentHomeTextClickListener homeTextClickListener) {
        owner = homeTextClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        Intent intent = new Intent(owner.activity, MainActivity.class);
        owner.activity.startActivity(intent);
        owner.activity.finish();
    }
}
