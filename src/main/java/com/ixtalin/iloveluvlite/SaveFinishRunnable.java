/*
 * Last step of a save confirmed in the exit prompt, posted 1000 ms later by
 * SaveConfirmClickListener: closes the shared progress dialog, sets loaded, opens MainActivity and
 * finishes the editing activity.
 */
package com.ixtalin.iloveluvlite;

import android.content.Intent;

class SaveFinishRunnable implements Runnable {
    final SaveConfirmClickListener owner;

    SaveFinishRunnable(SaveConfirmClickListener saveConfirmClickListener) {
        owner = saveConfirmClickListener;
    }

    @Override
    public void run() {
        if (CommondmentAutoActivity.progressDialog.isShowing())
            CommondmentAutoActivity.progressDialog.dismiss();
        owner.owner.activity.loaded = true;
        Intent intent = new Intent(owner.owner.activity, MainActivity.class);
        owner.owner.activity.startActivity(intent);
        owner.owner.activity.finish();
    }
}
