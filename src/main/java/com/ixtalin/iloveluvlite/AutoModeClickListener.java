/*
 * Click handler for the auto-mode screen's back control. When there are unsaved changes, it asks
 * in a YES/NO dialog whether to save first; when nothing is pending, it goes straight to
 * ReminderModeActivity and closes this screen.
 */
package com.ixtalin.iloveluvlite;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

class AutoModeClickListener implements View.OnClickListener {
   final CommondmentAutoActivity activity;
   AutoModeClickListener(CommondmentAutoActivity commondmentActivity){
      activity = commondmentActivity;
   }
   public void onClick(View v) {
      if(activity.pendingSave){
          // If loaded is already true (AutoSaveDelayRunnable sets it after a save), a pending save
          // makes this click do nothing.
          if(! activity.loaded){
	          AlertDialog.Builder builder = new AlertDialog.Builder(activity);
	          builder.setMessage(R.string.frequency_msg);
	          builder.setPositiveButton("YES", new AutoSaveConfirmListener(this));
	          builder.setNegativeButton("NO", new ReminderModeDialogListener(this));
	          builder.show();
          }
      } else {
    	  Intent intent = new Intent(activity, ReminderModeActivity.class);
		  activity.startActivity(intent);
		  activity.finish();
      }
   }
}
