package com.ixtalin.iloveluvlite;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Screen that shows the about text and offers back and home navigation.
 */
public class AboutActivity extends Activity{
	// Define a class field
	   private ImageView backButton;
	   private ImageView homeButton;
	   private TextView aboutText;
	   private TextView homeText;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Apply the activity's layout to the window with FEATURE_NO_TITLE
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above has to run before this call, because window features cannot
		// be changed once content is set.
		setContentView(R.layout.about);
		// Retrieve the ImageView in the layout.
		   backButton = (ImageView)findViewById(R.id.backBtn);
		   homeButton = (ImageView) findViewById(R.id.homeBtn);
	       aboutText = (TextView)findViewById(R.id.aboutText);
	       homeText = (TextView) findViewById(R.id.homeTxt);
	       // Make web links and e-mail addresses in aboutText clickable
	       Linkify.addLinks(aboutText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
		   
		   backButton.setOnClickListener(new AboutBackListener(this));
		   homeButton.setOnClickListener(new AboutHomeClickListener(this));
		   homeText.setOnClickListener(new AboutHomeTextListener(this));
		   
		//Report if application is expired
		boolean expired = AppHelper.checkAndBlockExpired(this);
		if ( expired )
			return;
	    
	}
		
	@Override
	public void onBackPressed() {
		// finish current Activity
		Intent intent = new Intent(this, MainActivity.class );
		startActivity(intent);
		finish(); 
	}

	
	@Override
	protected void onStop() {

		// Each time this screen stops, the expire popup flag is set to true. commit writes it
		// synchronously before super.onStop.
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
