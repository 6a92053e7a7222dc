/*
 * Click handler for the about screen's back control: it starts MainActivity, then finishes the
 * about activity so it is removed from the back stack.
 */
package com.ixtalin.iloveluvlite;

import android.content.Intent;
import android.view.View;

class AboutBackListener implements View.OnClickListener {
   final AboutActivity activity;
   AboutBackListener(AboutActivity aboutActivity){
      activity = aboutActivity;
   }
   public void onClick(View v) {
	  Intent intent = new Intent(activity, MainActivity.class);
	  activity.startActivity(intent);
	  activity.finish();  
   }
}
