/*
 * Runs one second after an auto-mode save: it dismisses the shared spinner if it is still showing,
 * marks the activity as loaded so its back click stops prompting, then opens TimeSettingActivity
 * and finishes the auto-mode screen.
 */
package com.ixtalin.iloveluvlite;

import android.content.Intent;

class AutoSaveDelayRunnable implements Runnable {
   final AutoSaveConfirmListener parent;
   AutoSaveDelayRunnable(AutoSaveConfirmListener asl) {
      parent = asl;
   }
   public void run() {
	   if(CommondmentAutoActivity.progressDialog.isShowing()){
		   CommondmentAutoActivity.progressDialog.dismiss();
	   }	
       parent.parent.activity.loaded = true;
	   
	   Intent intent = new Intent(parent.parent.activity, TimeSettingActivity.class);
	   parent.parent.activity.startActivity(intent);
       parent.parent.activity.finish();
   }
}
