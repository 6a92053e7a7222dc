/*
 * Click handler for a home control of the About screen. It starts MainActivity with an explicit
 * intent, then finishes the AboutActivity passed to its constructor.
 */
package com.ixtalin.iloveluvlite;

import android.content.Intent;
import android.view.View;

/**
 * Returns to MainActivity and finishes the About screen so it leaves the back stack.
 */
class AboutHomeClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutHomeClickListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
