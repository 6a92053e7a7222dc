/*
 * Handles YES on the auto-mode screen's save-before-leaving dialog. It shows a spinner and refuses
 * to save unless some auto entry is enabled. Otherwise it writes each adapter item's name and
 * check state under AutoGenKeys_* keys, mirrors that state into AppHelper.autoRecords, rebuilds
 * AppHelper.reminderPrompts from the enabled entries and rewrites the AutoKeys_* list. One second
 * later, AutoSaveDelayRunnable dismisses the spinner and moves on to the time settings screen.
 */
package com.ixtalin.iloveluvlite;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.ArrayList;

class AutoSaveConfirmListener implements DialogInterface.OnClickListener {
   final AutoModeClickListener parent;
   AutoSaveConfirmListener(AutoModeClickListener rml){
      parent = rml;
   }
   public void onClick(DialogInterface dialog, int whichButton) {
	   // The dialog is kept in a static field of CommondmentAutoActivity so that
	   // AutoSaveDelayRunnable, posted below, can dismiss it later.
	   CommondmentAutoActivity.progressDialog = new ProgressDialog(parent.activity);
	   CommondmentAutoActivity.progressDialog.setCancelable(false);		
       CommondmentAutoActivity.progressDialog.setCanceledOnTouchOutside(false);
       CommondmentAutoActivity.progressDialog.setMessage("Saving ...");
       CommondmentAutoActivity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
       CommondmentAutoActivity.progressDialog.show();
	   	   
       // At least one item must be selected before saving
       boolean check_status = false;
	   // The check scans AppHelper.autoEntries, not the adapter list; with none enabled, the else
	   // branch drops the spinner and nothing is written.
	   for(int i=0; i<AppHelper.autoEntries.size(); i++){
	    	if(((TextToggleEntry) AppHelper.autoEntries.get(i)).isEnabled()){
	    		check_status = true;
	    		break;
	    	}
	   } 
       
	   if(check_status){
			parent.activity.pendingSave = false;
		    
		    // Item i of the adapter is paired with autoRecords entry i. autoRecords must be at
		    // least as long as the adapter list, or get(i) throws.
		    ArrayList<TextToggleEntry> list = parent.activity.adapter.items;
		    
		    // Save checkbox names & status in shared preferences
		    for(int i=0; i<list.size(); i++){
		    	
		    	TextToggleEntry listitem = list.get(i);
		    	TextToggleItem rec = (TextToggleItem) AppHelper.autoRecords.get(i);
		    	
		    	// Each item is written and committed on its own editor, with the name and check
		    	// keys sharing index i.
		    	SharedPreferences.Editor ed = AppHelper.prefs.edit();
		    	ed.putString("AutoGenKeys_name" + i, listitem.getText());
		    	
		    	if(listitem.isEnabled()){
		    	   rec.setEnabled(true);
		    	   ed.putBoolean("AutoGenKeys_check" + i, listitem.isEnabled());
		    	} else {
		    	   rec.setEnabled(false);
		    	   ed.putBoolean("AutoGenKeys_check" + i, listitem.isEnabled());
		    	}
		    	
		    	ed.commit();
		    }
		    
		    // The shared prompt list is emptied first so that it ends up holding only the entries
		    // enabled now.
		    if(AppHelper.reminderPrompts.size() > 0)
		    	AppHelper.reminderPrompts.clear();
	  
		    for (int i=0; i<AppHelper.autoEntries.size(); i++){		
		    	
		    	if(((TextToggleEntry) AppHelper.autoEntries.get(i)).isEnabled()){
		    		TextToggleRecord savedrec = new TextToggleRecord();
		    		
		    		savedrec.setText(((TextToggleEntry) AppHelper.autoEntries.get(i)).getText());
		    		savedrec.setEnabled(((TextToggleEntry) AppHelper.autoEntries.get(i)).isEnabled());
				  
		    		AppHelper.reminderPrompts.add(savedrec);
		    	}
			    
		    }
		  
		  
		    SharedPreferences.Editor editor = AppHelper.prefs.edit();

		    // The previous count decides how many old indexed keys to remove. With an old size of
		    // 4 and two checked entries, keys 0..3 are removed and 0..1 are rewritten.
		    int size = AppHelper.prefs.getInt("AutoKeys_size", 0);

		    for (int j = 0; j < size; j++) {
		    	editor.remove("AutoKeys_name" + j);
		    	editor.remove("AutoKeys_check" + j);
		    }

		    // reminderPrompts holds only checked entries, so the written indices run 0..size-1
		    // without gaps.
		    for (int i = 0; i < AppHelper.reminderPrompts.size(); i++) {
		    	if(((TextToggleRecord) AppHelper.reminderPrompts.get(i)).isEnabled()){
		    		editor.putString("AutoKeys_name" + i, ((TextToggleRecord) AppHelper.reminderPrompts.get(i)).getText());
		    		editor.putBoolean("AutoKeys_check" + i, ((TextToggleRecord) AppHelper.reminderPrompts.get(i)).isEnabled());
		    	}
		    }
		    
		    // The stored size equals the number of entries just written, and the next save reads
		    // it to clear them.
		    editor.putInt("AutoKeys_size", AppHelper.reminderPrompts.size());
		    
		    editor.commit();
		    
		    // The Handler binds to the looper of the thread running this click (the UI thread), so
		    // the runnable runs there one second later.
		    new Handler().postDelayed(new AutoSaveDelayRunnable(this),1000);
	  
		} else {
			
			if(CommondmentAutoActivity.progressDialog.isShowing()){
				CommondmentAutoActivity.progressDialog.dismiss();
			}
			
			AppHelper.showMessageDialog(parent.activity, "", "Please select atleast one item");
		}
   }
}
