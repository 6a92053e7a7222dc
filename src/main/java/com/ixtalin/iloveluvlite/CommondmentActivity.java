package com.ixtalin.iloveluvlite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Lists the SelectableNamedItem items in promptEntries, whose check states are first copied from
 * promptRecords.
 */
public class CommondmentActivity extends Activity {
	  // Define a class field

   private ImageView backButton;
   private ImageView saveButton;
   private ImageView homeButton;
   private TextView homeText;
   
   private ListView listView;
   PromptAdapter adapter = null;
   public static ProgressDialog progressDialog = null;	
   boolean pendingSave = false;
   boolean loaded = false;	
    
   CheckBox selectAllCheckBox;
   
   @Override
	public void onBackPressed() {
		// finish current Activity
		Intent intent = new Intent(this, ReminderModeActivity.class );
		startActivity(intent);
		finish(); 
   }

   
	@SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Apply the activity's layout to the window with FEATURE_NO_TITLE
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // requestWindowFeature above has to run before setContentView.
        setContentView(R.layout.commond_list);
           
        // Retrieve the ImageView in the layout.
        backButton = (ImageView)findViewById(R.id.backBtn);
        homeButton = (ImageView) findViewById(R.id.homeBtn);
        homeText = (TextView) findViewById(R.id.homeTxt);
        selectAllCheckBox = (CheckBox) findViewById(R.id.selectAllCheck);
        // Retrieve the save Button in the layout. 
        saveButton = (ImageView)findViewById(R.id.saveBtn);
        // Retrieve the listview in layout
        listView = (ListView) findViewById(R.id.proListView);
        
        // promptEntries is indexed in step with promptRecords, so it must hold at least as many
        // entries.
        for (int i = 0; i < AppHelper.promptRecords.size(); i++) {
        	SelectableItem curCmdmt = (SelectableItem) AppHelper.promptRecords.get(i);
        	SelectableNamedItem curCmdmtState = (SelectableNamedItem) AppHelper.promptEntries.get(i);
           	if (curCmdmt.isChecked() == true)
           		curCmdmtState.setChecked(true);
           	else
           		curCmdmtState.setChecked(false);
        }
  
        // The select-all box is checked only when every item is checked, which includes an empty
        // list.
        boolean all_selected=true;
        for (int i=0; i<AppHelper.promptEntries.size(); i++) {
			SelectableNamedItem sitem = (SelectableNamedItem) AppHelper.promptEntries.get(i);
			if (sitem.isChecked() == false) {
				all_selected = false;
				break;
			} 			
		}
		
		selectAllCheckBox.setChecked(all_selected);
		

		adapter = new PromptAdapter(this, this, R.layout.prompt_cell, 
        						AppHelper.promptEntries);
		listView.setAdapter(adapter);

		backButton.setOnClickListener(new CommandmentClickListener(this));
		homeButton.setOnClickListener(new ExitClickListener(this));
		homeText.setOnClickListener(new ExitReturnClickListener(this));
		
 		selectAllCheckBox.setOnClickListener(new SelectAllClickListener(this));
 		saveButton.setOnClickListener(new SaveClickListener(this));
 		listView.setOnItemClickListener(new ItemClickListener(this));
		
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

		// Sets the expire popup flag to true whenever this screen stops.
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
