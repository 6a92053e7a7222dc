/*
 * Shows the list of automatic prompts. On creation it copies each enabled flag from
 * AppHelper.autoRecords onto the matching entry in AppHelper.autoEntries, ticks the select-all box
 * only when every entry is enabled, and binds autoEntries to the list through
 * CommondmentListAdapter. The buttons, the select-all box and the list rows are handled by
 * listener objects that each receive this activity. Stopping sets the expire-popup flag in prefs,
 * and resuming calls AppHelper.handleExpiredPopup.
 */
package com.ixtalin.iloveluvlite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the TextToggleEntry entries in autoEntries, whose check states are first copied from
 * autoRecords.
 */
public class CommondmentAutoActivity extends Activity {
	// Define a class field
   private ImageView backButton;
   private ImageView saveButton;
   private ImageView freqSettingButton;
   private ImageView homeButton;
   private TextView homeText;

   private ListView autoListView;
   CommondmentListAdapter adapter = null;
   public static ProgressDialog progressDialog = null;	
   boolean pendingSave = false;
   boolean loaded = false;	
   
   CheckBox selectAllCheckBox;
   
   @Override
	public void onBackPressed() {
		// finish current Activity
		Intent intent = new Intent(this, ReminderModeActivity.class );
		// Starts ReminderModeActivity and finishes this one, so back leads there and this screen
		// is not left on the stack.
		startActivity(intent);
		finish(); 
	}

	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Apply the activity's layout to the window with FEATURE_NO_TITLE
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.commond_auto_list);
        
        // Points the shared AppHelper.prefs at the AutoKeys file, the same file the alarm receiver
        // reads, before onStop writes through it.
        AppHelper.prefs = this.getSharedPreferences("AutoKeys", Context.MODE_PRIVATE);
        // Retrieve the ImageView in the layout.
        backButton = (ImageView)findViewById(R.id.backBtn);
        homeButton = (ImageView)findViewById(R.id.homeBtn);
        homeText = (TextView) findViewById(R.id.homeTxt);
        saveButton = (ImageView)findViewById(R.id.saveBtn);
        autoListView = (ListView) findViewById(R.id.autoListView);
        freqSettingButton = (ImageView) findViewById(R.id.freqSettingBtn);
        selectAllCheckBox = (CheckBox) findViewById(R.id.selectAllCheck);
        
        // autoEntries is indexed in step with autoRecords, so it must hold at least as many
        // entries.
        for (int i = 0; i < AppHelper.autoRecords.size(); i++) {
        	TextToggleItem curCmdmt = (TextToggleItem) AppHelper.autoRecords.get(i);
        	TextToggleEntry curCmdmtState = (TextToggleEntry) AppHelper.autoEntries.get(i);
           	if (curCmdmt.isEnabled() == true)
           		curCmdmtState.setEnabled(true);
           	else
           		curCmdmtState.setEnabled(false);
        }
        
        // An empty autoEntries leaves all_selected true, so the select-all box starts ticked.
        boolean all_selected=true;
        for (int i=0; i<AppHelper.autoEntries.size(); i++) {
			TextToggleEntry sitem = (TextToggleEntry) AppHelper.autoEntries.get(i);
			if (sitem.isEnabled() == false) {
				all_selected = false;
				break;
			} 			
		}
		
        selectAllCheckBox.setChecked(all_selected);
        
        adapter = new CommondmentListAdapter(this, this, 
   			 R.layout.auto_cell, AppHelper.autoEntries);
        autoListView.setAdapter(adapter);
        
        // Each listener gets this activity so it can reach the list, adapter and select-all box.
        selectAllCheckBox.setOnClickListener(new AutoSelectAllClickListener(this));
		backButton.setOnClickListener(new AutoModeClickListener(this));
		homeButton.setOnClickListener(new CommondmentExitClickListener(this));
		homeText.setOnClickListener(new CommondmentHomeTextClickListener(this));
 		saveButton.setOnClickListener(new SaveButtonClickListener(this));
 		freqSettingButton.setOnClickListener(new TimeSettingNavClickListener(this));
 		autoListView.setOnItemClickListener(new CommondmentItemClickListener(this));
		
		//Report if application is expired
		boolean expired = AppHelper.checkAndBlockExpired(this);
		if ( expired )
			return;
	    
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	@Override
	protected void onStop() {

		// Sets openExpirePopupShowKey to true on every stop; commit writes it synchronously before
		// super.onStop runs.
		SharedPreferences.Editor editCtrlVal = AppHelper.prefs.edit();
	    
	    editCtrlVal.putBoolean(AppHelper.openExpirePopupShowKey, true);	
		editCtrlVal.commit();
		super.onStop();
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		//Report if application is expired, note to set the popup flag
		boolean calledByExpired = AppHelper.handleExpiredPopup(this);
		if ( calledByExpired )
			return;	
	
	}
	
}
