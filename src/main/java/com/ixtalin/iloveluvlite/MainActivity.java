/*
 * Home screen that shows a random prompt from the checked entries, plays a matching sound clip
 * when allowed, and sends About, Setting, More and Quit taps to their handlers. onCreate must run
 * first, because it assigns the shared AppHelper.prefs store that every other method reads. While
 * AppHelper.rescheduleOnStart is set, onCreate schedules either one hourly alarm or up to four
 * daily alarms from stored preferences. It then fills or reloads the prompt and auto selection
 * lists held in AppHelper. The preference flags quitAppKey, openExpirePopupKey and
 * openExpirePopupShowKey are written on quit, back, stop and destroy and read on the next create
 * to decide whether the expiry message appears.
 */
package com.ixtalin.iloveluvlite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Random;

public class MainActivity extends Activity implements View.OnClickListener 
{
	/**
	 * onClick tells these views apart by comparing the clicked view by reference.
	 */
	private ImageView aboutButton,settingButton,moreButton,quitButton;
	/**
	 * keyWorkText holds the prompt currently on screen; showRandomPrompt writes it.
	 */
	private TextView aboutText,settingText,keyWorkText,quitText;   
	int selectedIndex=0;    
	/**
	 * Names of the checked prompt entries, rebuilt in each onCreate; showRandomPrompt picks from
	 * it.
	 */
	ArrayList  prompts = new ArrayList();    
    /**
     * The keys_array string resource, loaded in onCreate before the loaders run, because their
     * first-run seeding indexes into it.
     */
    String[] keys;
    /**
     * Set by the first back press; onBackPressed leaves the screen only while this is true.
     */
    boolean exitPressed = false;
    
    /**
     * At most one player is held. The previous one is released before a new one is created, and
     * onDestroy releases the last.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Keeps its previous value when none of the phrases in showRandomPrompt match the chosen
     * prompt.
     */
    private int soundResId;
    
    /**
     * Hour for the hourly alarm. It can reach 24, which the lenient Calendar rolls into the next
     * day.
     */
    private int alarmHour = 0;
    /**
     * Clock snapshot taken when scheduling starts; every alarm calculation compares against it.
     */
    private int currentHour = 0;
    private int currentMinute = 0;
    /**
     * Day of month for each daily slot. It starts at today and goes up by one when the slot's time
     * has already passed.
     */
    private int firstAlarmDay = 0;
    private int secondAlarmDay = 0;
    private int thirdAlarmDay = 0;
    private int fourthAlarmDay = 0;
    
    /**
     * Hour for each daily slot, worked out alongside the matching day field.
     */
    private int firstAlarmHour = 0;
    private int secondAlarmHour = 0;
    private int thirdAlarmHour = 0;
    private int fourthAlarmHour = 0;
    
    /**
     * Picks a uniformly random entry of prompts and shows it, then may play the clip tied to it.
     * With an empty list nothing changes, including the text on screen.
     */
    private void showRandomPrompt() {
    	final Random random = new Random();
			int size = prompts.size();
			if(size>0)
		    {
		    	// nextInt(size) returns 0 to size-1; for example, size 3 gives 0, 1 or 2.
		    	int index=random.nextInt(size);
		    	String itemName=prompts.get(index).toString();
		    	keyWorkText.setText(itemName);
		    	
		    	// promptAudio is the inverse of promptTextKey. With that key at its default of
		    	// true, no sound plays.
		    	if(AppHelper.prefs.getBoolean(AppHelper.promptTextKey, true)) { AppHelper.promptAudio = false; }
		    	else  { AppHelper.promptAudio = true; }

		    	// Sound plays only in normal ringer mode; silent and vibrate modes skip it even
		    	// when promptAudio is true.
		    	AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
				if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && AppHelper.promptAudio) 
		    	{
		    		// Matching is a case-sensitive substring test and the first match wins, so the
		    		// order of this chain decides which clip plays if a prompt contains two
		    		// phrases.
		    		if( (prompts.get(index).toString().indexOf("I am positive")!=-1) ) { soundResId = R.raw.zero; }
		    		else  if( (prompts.get(index).toString().indexOf("loved in abundance")!=-1) ) { soundResId = R.raw.one; }
		    		else  if( (prompts.get(index).toString().indexOf("Love surrounds me")!=-1)) { soundResId = R.raw.two; }
		    		else  if( (prompts.get(index).toString().indexOf("radiate love")!=-1) ) { soundResId = R.raw.three; }
		    		else  if( (prompts.get(index).toString().indexOf("incredible relationships")!=-1)) { soundResId = R.raw.four; }
		    		else  if( (prompts.get(index).toString().indexOf("grateful for all the")!=-1) ) { soundResId = R.raw.five; }
		    		else  if( (prompts.get(index).toString().indexOf("approve of myself totally")!=-1) ) { soundResId = R.raw.six; }
		    		else  if( (prompts.get(index).toString().indexOf("and effortlessly")!=-1) ) { soundResId = R.raw.seven; }
		    		else  if( (prompts.get(index).toString().indexOf("I experience love")!=-1)) { soundResId = R.raw.eight; }
		    		else  if( (prompts.get(index).toString().indexOf("caring and loving")!=-1)) { soundResId = R.raw.nine; }
			
					// Releasing before creating frees the old player's resources; without it, each
					// tap on More would leave another player held.
					if (mediaPlayer != null) { mediaPlayer.release(); }
			
					// create returns a player that is already prepared, so start can follow at
					// once. Volume 1.0 is full level relative to the music stream chosen in
					// onCreate.
					mediaPlayer = MediaPlayer.create(this, soundResId);
					mediaPlayer.setVolume(1.0f, 1.0f);
					mediaPlayer.start();
				}
	    	}
    }
    
    /**
     * Seeds the prompt lists on first run and rebuilds them from preferences afterwards. Both
     * branches append to AppHelper.promptRecords and promptEntries, so callers invoke this only
     * while the lists are empty. A flag value other than the default or "true" loads nothing.
     */
    public void loadPromptState() {
    	// A default equal to the key name marks a flag that has never been written, which is how
    	// first run is detected.
    	String flag = String.valueOf(AppHelper.prefs.getString("isFirstPrompt", "isFirstPrompt"));        
    	if(flag.equalsIgnoreCase("isFirstPrompt"))
        {
    		Editor editor = AppHelper.prefs.edit();
    		// The flag is committed before the seeding loop; the entry count is committed after
    		// it.
    		editor.putString("isFirstPrompt","true");
    		editor.commit();
    	
    		for(int i=0;i<keys.length;i++)
    		{
    			SelectableItem record=new SelectableItem();
    			record.setName(keys[i]);
    			record.setChecked(true);
    			// promptRecords and promptEntries get separate but parallel copies of each entry.
    			// Every key starts checked.
    			AppHelper.promptRecords.add(record);
    		
    			//Storing the check state persistently..	
    			SelectableNamedItem dataSet = new SelectableNamedItem();
    			dataSet.setName(keys[i]);
    			dataSet.setChecked(true);
    			
    			AppHelper.promptEntries.add(dataSet);
    			// Entries are stored by index. For example, three keys give PromptGenKeys_name0 to
    			// name2, check0 to check2, and PromptGenKeys_size 3.
    			editor.putString("PromptGenKeys_name" + i, keys[i]);
    			editor.putBoolean("PromptGenKeys_check" + i, true);
    		}
    		editor.putInt("PromptGenKeys_size",keys.length);
    		editor.commit();
    	} 
    	else if(flag.equalsIgnoreCase("true")) 
    	{
    		// A missing size reads as 0, so nothing is loaded.
    		int size = AppHelper.prefs.getInt("PromptGenKeys_size",0);
    		for(int j=0;j<size;j++)
    		{
    			SelectableItem record=new SelectableItem();
    			// A missing name reads as null and a missing check state as false.
    			record.setName(AppHelper.prefs.getString("PromptGenKeys_name" + j, null));
    			record.setChecked(AppHelper.prefs.getBoolean("PromptGenKeys_check" + j, false));            
    			AppHelper.promptRecords.add(record);
    		
    			SelectableNamedItem dataSet = new SelectableNamedItem();
    			dataSet.setName(AppHelper.prefs.getString("PromptGenKeys_name" + j, null));
    			dataSet.setChecked(AppHelper.prefs.getBoolean("PromptGenKeys_check" + j, false));
    			
    			AppHelper.promptEntries.add(dataSet);
    		}
    	}
    }
    
    /**
     * Same seeding and loading as loadPromptState, under the AutoGenKeys prefixes, filling
     * autoRecords and autoEntries.
     */
    public void loadAutoState() {
    	// A default equal to the key name marks first run, just as in loadPromptState.
    	String flag = String.valueOf(AppHelper.prefs.getString("isFirstAuto", "isFirstAuto"));    	
    	if(flag.equalsIgnoreCase("isFirstAuto"))
        {
    		Editor editor = AppHelper.prefs.edit();
    		editor.putString("isFirstAuto","true");
    		editor.commit();
    	
    		for(int i=0;i<keys.length;i++)
    		{
    			TextToggleItem record=new TextToggleItem();
    			record.setText(keys[i]);
    			record.setEnabled(true);
    			AppHelper.autoRecords.add(record);
    		
    			//Storing the check state persistently..	
    			TextToggleEntry dataSet = new TextToggleEntry();
    			dataSet.setText(keys[i]);
    			dataSet.setEnabled(true);
    			
    			AppHelper.autoEntries.add(dataSet);
    			editor.putString("AutoGenKeys_name" + i, keys[i]);
    			editor.putBoolean("AutoGenKeys_check" + i, true);
    		}
    		editor.putInt("AutoGenKeys_size",keys.length);
    		editor.commit();
    	} 
    	else if(flag.equalsIgnoreCase("true")) 
    	{
    		// A missing AutoGenKeys_size reads as 0, so the loop adds nothing.
    		int size = AppHelper.prefs.getInt("AutoGenKeys_size",0);
    		for(int j=0;j<size;j++)
    		{
    			TextToggleItem record=new TextToggleItem();
    			record.setText(AppHelper.prefs.getString("AutoGenKeys_name" + j, null));
    			record.setEnabled(AppHelper.prefs.getBoolean("AutoGenKeys_check" + j, false));            
    			AppHelper.autoRecords.add(record);
    		
    			TextToggleEntry dataSet = new TextToggleEntry();
    			dataSet.setText(AppHelper.prefs.getString("AutoGenKeys_name" + j, null));
    			dataSet.setEnabled(AppHelper.prefs.getBoolean("AutoGenKeys_check" + j, false));
    			
    			AppHelper.autoEntries.add(dataSet);
    		}
    	}
   }
    
    /**
     * The first press only sets exitPressed, shows a toast and posts MainFlagResetRunnable after 2000 ms.
     * Only a press while exitPressed is set leaves.
     */
    @Override
	public void onBackPressed() {
		if(exitPressed){
			// The default handling finishes the activity, but the preference writes below still
			// run in this same call.
			super.onBackPressed();
			Editor editor, editor1;
			// Only when openExpirePopupKey is "Block" (compared case-insensitively; default
			// "None") are quitAppKey and openExpirePopupShowKey set to true. The next onCreate
			// reads both values.
			if(AppHelper.prefs.getString(AppHelper.openExpirePopupKey, "None").equalsIgnoreCase("Block")){
				editor = AppHelper.prefs.edit();
    			editor.putBoolean(AppHelper.quitAppKey,true);
    			editor.commit();
    			
    			editor1 = AppHelper.prefs.edit();
	    	    editor1.putBoolean(AppHelper.openExpirePopupShowKey, true);
	    	    editor1.commit(); 
    		}
			  				
			// FLAG_ACTIVITY_BROUGHT_TO_FRONT is set when the launching intent brought an existing
			// task forward; in that case the whole task is also moved to the back.
			if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) 
			{
				moveTaskToBack(true);
				finish();
			}
		}
		else {
			exitPressed = true;
			Toast.makeText(this, "Press again to Exit...", Toast.LENGTH_SHORT).show();
			// The Handler is created on the UI thread, so the runnable runs there after 2000 ms
			// and receives this activity.
			new Handler().postDelayed(new MainFlagResetRunnable(this), 2000);
		}
	}
    
    /**
     * About and Setting start another screen and finish this one, so returning runs onCreate
     * again. More shows a new random prompt. The Quit icon and text repeat the preference writes
     * from a second back press, then finish.
     */
    @Override
    public void onClick(View v) 
    {
    	//Button About
    	if(v==aboutButton)
    	{
    		Intent intent = new Intent(this, AboutActivity.class);
    		startActivity(intent);    		
    		// Finishing keeps this screen from staying beneath the started one.
    		this.finish();
    	} else if(v==aboutText){
    		Intent intent = new Intent(this, AboutActivity.class);
    		startActivity(intent);    		
    		this.finish();
    	}
    	//Button Setting
    	else if((v==settingButton)||(v==settingText))
    	{
    		// The Setting icon and text both open ReminderModeActivity.
    		Intent intent = new Intent(this, ReminderModeActivity.class);
    		startActivity(intent);    		
    		this.finish();
    	}
    	//Button More
    	else if(v==moreButton)
    	{
    		showRandomPrompt();
    	}
    	//Button Quit
    	else if(v==quitButton)
    	{
    		Editor editor, editor1;
    		// Same Block-only writes as in onBackPressed, so the next create sees quitAppKey.
    		if(AppHelper.prefs.getString(AppHelper.openExpirePopupKey, "None").equalsIgnoreCase("Block")){
    			editor = AppHelper.prefs.edit();
    			editor.putBoolean(AppHelper.quitAppKey,true);
    			editor.commit();		
    			
    			editor1 = AppHelper.prefs.edit();
	    	    editor1.putBoolean(AppHelper.openExpirePopupShowKey, true);
	    	    editor1.commit(); 
    		}
    		
			if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) 
			{
				moveTaskToBack(true);
				finish();
			}
			// finish runs whatever the intent flags are; the flag branch above only adds
			// moveTaskToBack.
			this.finish();			
		}
    	//Text Quit
	    else if(v==quitText)
	    {
	    	Editor editor, editor1;
	    	// Same steps as the Quit icon.
	    	if(AppHelper.prefs.getString(AppHelper.openExpirePopupKey, "None").equalsIgnoreCase("Block")){
	    		editor = AppHelper.prefs.edit();
	    		editor.putBoolean(AppHelper.quitAppKey,true);
	    		editor.commit();
		    	    
	    		editor1 = AppHelper.prefs.edit();
		    	editor1.putBoolean(AppHelper.openExpirePopupShowKey, true);
		    	editor1.commit();   
	    	}
				
			if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) 
			{
				moveTaskToBack(true);
				finish();
			}
			this.finish();			
	    }
    }
    
    @SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	@Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        // Order matters here: window feature, layout, prefs, views, keys, alarms, prompt lists,
        // first prompt, then the expiry-flag handling.
        super.onCreate(savedInstanceState);
        //To hide Title from the app screen
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);    
        // On API 11 and above, a screen height of 600 dp or more gets the big layout; older
        // versions always get the small one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){ 
        	if (getResources().getConfiguration().screenHeightDp >= 600) { setContentView(R.layout.activity_main_big); }
        	else { setContentView(R.layout.activity_main); }
        }
        else { setContentView(R.layout.activity_main_small); }
         
        // On a large screen a finish dialog is shown, but the rest of onCreate still runs in this
        // call.
        if(AppHelper.isLargeScreen(this) ) {
    		String title = "", message = "'ILoveLuv-Lite' Application not supported for Tablet";
    		AppHelper.showFinishDialog(this, title, message);
    	}
        
        // Volume keys adjust the music stream, the stream MediaPlayer plays on by default.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        // Assigns the shared static store. onClick, onBackPressed, onStop, onDestroy and the
        // loaders all read it, and all of them run after this.
        AppHelper.prefs = getSharedPreferences("AutoKeys", Context.MODE_PRIVATE);
        aboutButton=(ImageView)findViewById(R.id.aboutBtn);
        settingButton=(ImageView)findViewById(R.id.settingBtn);
        quitButton=(ImageView)findViewById(R.id.quitBtn);
        
        aboutText=(TextView)findViewById(R.id.aboutTxt);
        settingText=(TextView)findViewById(R.id.settingTxt);
        quitText=(TextView)findViewById(R.id.quitTxt);
        
        keyWorkText=(TextView)findViewById(R.id.keyWorkText);
        moreButton=(ImageView)findViewById(R.id.moreBtn);  
        
        // The array must be loaded before loadPromptState or loadAutoState, which seed from it on
        // first run.
        keys=getResources().getStringArray(R.array.keys_array);  
        
        aboutButton.setOnClickListener(this);
        aboutText.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        settingText.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        quitButton.setOnClickListener(this);
        quitText.setOnClickListener(this);
        // Clears every notification this app has posted each time the screen is created.
        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();

        // Alarm scheduling runs only while rescheduleOnStart is set. It is cleared at the end of
        // the block, so later creates skip it.
        if(AppHelper.rescheduleOnStart)
        {        	
        	Calendar cal = Calendar.getInstance();
        	currentHour = cal.get(Calendar.HOUR_OF_DAY);
        	currentMinute = cal.get(Calendar.MINUTE);
        	// When reminderRadioTextKey is false, one alarm is set at minute onceTimerMinute. When it
        	// is true, up to four daily alarms are set from the everyTimes keys.
        	if(!AppHelper.prefs.getBoolean(AppHelper.reminderRadioTextKey, false)) 
        	{
        		// -1 marks an unset minute, so only stored values of 0 or more schedule the hourly
        		// alarm.
        		if(AppHelper.prefs.getInt(AppHelper.globalOnceTimerMinuteKey, -1)>-1) 
        		{
        		 	AppHelper.onceTimerMinute = AppHelper.prefs.getInt(AppHelper.globalOnceTimerMinuteKey, -1);
    			 	// startAlarmHour is overwritten only when a stored value exists; otherwise it
    			 	// keeps whatever AppHelper already holds.
    			 	if(AppHelper.prefs.getInt(AppHelper.startAlarmHourKey, -1)>-1) { AppHelper.startAlarmHour = AppHelper.prefs.getInt(AppHelper.startAlarmHourKey, -1); }
    			 	
        		 	// The hour is worked out against the current clock. When the current minute is
        		 	// still before onceTimerMinute, the alarm stays in this hour; otherwise it moves to
        		 	// the next. For example, onceTimerMinute 45 gives 10:45 at 10:20 and 11:45 at 10:50.
        		 	if(currentHour<AppHelper.startAlarmHour){
        		    		// When the current hour is before startAlarmHour, the alarm lands at
        		    		// startAlarmHour, or one hour later when onceTimerMinute is not after
        		    		// startAlarmMinute. For example, at 10:00 with start 14:30 and
        		    		// onceTimerMinute 15, alarmHour is 10+4+1=15, giving 15:15.
        		    		int difference=AppHelper.startAlarmHour-currentHour;
        		    		if(difference>0){
        		    			if(AppHelper.onceTimerMinute>AppHelper.startAlarmMinute) { alarmHour = currentHour+difference; } 
        		    			else { alarmHour = (currentHour+difference+1); }
        		    		} else { alarmHour = (currentHour+difference); } }
        		    	
        		    	else { if(currentMinute<AppHelper.onceTimerMinute){ alarmHour = currentHour; } 
        		    			else { alarmHour = (currentHour+1); } }
        		    	// Only the time fields are replaced, so the date stays today unless the
        		    	// hour rolls past 23.
        		    	Calendar calReminderHourly = Calendar.getInstance();
        		        calReminderHourly.setTimeInMillis(System.currentTimeMillis());
        		        // At 23:50 with onceTimerMinute 45 the hour becomes 24. The lenient default
        		        // Calendar rolls that to 00:45 on the next day.
        		        calReminderHourly.set(Calendar.HOUR_OF_DAY, alarmHour);
        		        calReminderHourly.set(Calendar.MINUTE, AppHelper.onceTimerMinute);
        		        calReminderHourly.set(Calendar.SECOND, 0);
        		        calReminderHourly.set(Calendar.MILLISECOND, 0);
        		        AppHelper.scheduleSaved = true;
        		        Intent hourlyIntent = new Intent(this, AlarmReceiver.class);
        		        hourlyIntent.setAction("com.ixtalin.alarm.ACTION");
        		        // Request code 111 plus the action identify this PendingIntent.
        		        // FLAG_CANCEL_CURRENT cancels a matching earlier one before the new one is
        		        // made.
        		        AppHelper.hourlyAlarmIntent = PendingIntent.getBroadcast(this, 111, hourlyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        		        // The manager and intent are stored in AppHelper statics, so they outlive
        		        // this activity instance.
        		        AppHelper.hourlyAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        		        
        		        // API 19 and above get a one-shot exact alarm. Older versions get a
        		        // repeating alarm every hour.
        		        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { AppHelper.hourlyAlarmManager.setExact(AlarmManager.RTC_WAKEUP, calReminderHourly.getTimeInMillis(), AppHelper.hourlyAlarmIntent); }
        		        else { AppHelper.hourlyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calReminderHourly.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, AppHelper.hourlyAlarmIntent); }
        		}
        	} else {			
        				// All four day fields start at today's day of month; each slot bumps only
        				// its own field.
        				Calendar mCal = Calendar.getInstance();
        				firstAlarmDay = mCal.get(Calendar.DAY_OF_MONTH); secondAlarmDay = mCal.get(Calendar.DAY_OF_MONTH);
        				thirdAlarmDay = mCal.get(Calendar.DAY_OF_MONTH); fourthAlarmDay = mCal.get(Calendar.DAY_OF_MONTH);
        			
        				currentHour = mCal.get(Calendar.HOUR_OF_DAY); currentMinute = mCal.get(Calendar.MINUTE);
    		 	    
        				// An empty string, the default, skips the slot. Slots one to four each
        				// follow the same rule, with request codes 112 to 115 and distinct
        				// actions.
        				if(!AppHelper.prefs.getString(AppHelper.everyTimesOneKey, "").equalsIgnoreCase("")) {
        					String targetTime = AppHelper.prefs.getString(AppHelper.everyTimesOneKey, "");
    		    		    // The stored form is "H:M". The hour part is parsed without trimming
    		    		    // and the minute part with trimming.
    		    		    String[] alarmTime = targetTime.split(":");
    		    		    // At 10:20, "14:05" gives today 14:05 and "8:30" gives tomorrow 8:30.
    		    		    // "10:30" has minute difference -10, so today. "10:20" has minute
    		    		    // difference 0, so tomorrow.
    		    		    int difference = Integer.valueOf(alarmTime[0]) - currentHour;
    		    		    if(difference>0) { firstAlarmHour = currentHour+difference; } 
    		    		    else if(difference<0) { firstAlarmDay = firstAlarmDay+1; firstAlarmHour = (difference+currentHour); } 
    		    		    else if(difference==0){
    		    		    	difference = currentMinute-Integer.valueOf(alarmTime[1].trim()); 
    		    		    	if(difference>=0){ firstAlarmDay = firstAlarmDay+1; firstAlarmHour = currentHour; } 
    		    		    	else{ firstAlarmHour = currentHour; } }
    		    		 
    		    		    Calendar calReminderFirst = Calendar.getInstance();
    		    		    calReminderFirst.setTimeInMillis(System.currentTimeMillis());
    		    		    // On the last day of a month the day becomes, for example, 31+1=32,
    		    		    // which the lenient Calendar rolls to the 1st of the next month.
    		    		    calReminderFirst.set(Calendar.DAY_OF_MONTH, firstAlarmDay);
    		    		    calReminderFirst.set(Calendar.HOUR_OF_DAY, firstAlarmHour);
    		    		    calReminderFirst.set(Calendar.MINUTE, Integer.valueOf(alarmTime[1].trim()));
    		    		    calReminderFirst.set(Calendar.SECOND, 0);
    		    		    calReminderFirst.set(Calendar.MILLISECOND, 0);
    		    		    Intent firstDailyIntent = new Intent(this, AlarmReceiver.class);
    		    		    firstDailyIntent.setAction("com.ixtalin.alarm.FIRSTACTION");
    		    		    AppHelper.firstDailyAlarmIntent = PendingIntent.getBroadcast(this, 112, firstDailyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    		    		    AppHelper.firstDailyAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    		    		    
    		    		    // Below API 19 the daily reminder repeats every day.
    		    		    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { AppHelper.firstDailyAlarmManager.setExact(AlarmManager.RTC_WAKEUP, calReminderFirst.getTimeInMillis(), AppHelper.firstDailyAlarmIntent); }
    		    		    else { AppHelper.firstDailyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calReminderFirst.getTimeInMillis(), AlarmManager.INTERVAL_DAY, AppHelper.firstDailyAlarmIntent); }
    		    		}	
    		    		// Second slot, same rule as the first, with action SECONDACTION and
    		    		// request code 113.
    		    		if(!AppHelper.prefs.getString(AppHelper.everyTimesTwoKey, "").equalsIgnoreCase("")) {
    		    			String targetTime = AppHelper.prefs.getString(AppHelper.everyTimesTwoKey, "");
    		    		    String[] alarmTime = targetTime.split(":");
    		    		    int difference = Integer.valueOf(alarmTime[0]) - currentHour;
    		    		    if(difference>0) { secondAlarmHour = currentHour+difference; } 
    		    		    else if(difference<0) { secondAlarmDay = secondAlarmDay+1; secondAlarmHour = (difference+currentHour); } 
    		    		    else if(difference==0){
    		    		    	difference = currentMinute-Integer.valueOf(alarmTime[1].trim());
    		    		    	if(difference>=0){ secondAlarmDay = secondAlarmDay+1; secondAlarmHour = currentHour; } 
    		    		    	else{ secondAlarmHour = currentHour; } }
    		    		 
    		    		    Calendar calReminderSecond = Calendar.getInstance();
    		    		    calReminderSecond.setTimeInMillis(System.currentTimeMillis());
    				    	calReminderSecond.set(Calendar.DAY_OF_MONTH, secondAlarmDay);
    				    	calReminderSecond.set(Calendar.HOUR_OF_DAY, secondAlarmHour);
    				    	calReminderSecond.set(Calendar.MINUTE, Integer.valueOf(alarmTime[1].trim()));
    				    	calReminderSecond.set(Calendar.SECOND, 0);
    				    	calReminderSecond.set(Calendar.MILLISECOND, 0);
    				    	Intent secondDailyIntent = new Intent(this, AlarmReceiver.class);
    				    	secondDailyIntent.setAction("com.ixtalin.alarm.SECONDACTION");
    				    	AppHelper.secondDailyAlarmIntent = PendingIntent.getBroadcast(this, 113, secondDailyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    			        	AppHelper.secondDailyAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    			        
    			        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { AppHelper.secondDailyAlarmManager.setExact(AlarmManager.RTC_WAKEUP, calReminderSecond.getTimeInMillis(), AppHelper.secondDailyAlarmIntent); }
    			        	else { AppHelper.secondDailyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calReminderSecond.getTimeInMillis(), AlarmManager.INTERVAL_DAY, AppHelper.secondDailyAlarmIntent); } }
    		    		
    		    			// Third slot, same rule, with action THIRDACTION and request code 114.
    		    			if(!AppHelper.prefs.getString(AppHelper.everyTimesThreeKey, "").equalsIgnoreCase("")) {
    		    				String targetTime = AppHelper.prefs.getString(AppHelper.everyTimesThreeKey, "");
    		    				String[] alarmTime = targetTime.split(":");
    		    				int difference = Integer.valueOf(alarmTime[0]) - currentHour;
    		    				if(difference>0) { thirdAlarmHour = currentHour+difference; } 
    		    				else if(difference<0) { thirdAlarmDay = thirdAlarmDay+1; thirdAlarmHour = (difference+currentHour); } 
    		    				else if(difference==0){
    		    					difference = currentMinute-Integer.valueOf(alarmTime[1].trim());
    		    					if(difference>=0){ thirdAlarmDay = thirdAlarmDay+1; thirdAlarmHour = currentHour; } 
    		    					else{ thirdAlarmHour = currentHour; } }
    		    		 
    		    				Calendar calReminderThird = Calendar.getInstance();
    		    				calReminderThird.setTimeInMillis(System.currentTimeMillis());
    		    				calReminderThird.set(Calendar.DAY_OF_MONTH, thirdAlarmDay);
    		    				calReminderThird.set(Calendar.HOUR_OF_DAY, thirdAlarmHour);
    				    	calReminderThird.set(Calendar.MINUTE, Integer.valueOf(alarmTime[1].trim()));
    				    	calReminderThird.set(Calendar.SECOND, 0);
    				    	calReminderThird.set(Calendar.MILLISECOND, 0);
    				    	Intent thirdDailyIntent = new Intent(this, AlarmReceiver.class);
    				    	thirdDailyIntent.setAction("com.ixtalin.alarm.THIRDACTION");
    				    	AppHelper.thirdDailyAlarmIntent = PendingIntent.getBroadcast(this, 114, thirdDailyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    			        	AppHelper.thirdDailyAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    			        
    			        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { AppHelper.thirdDailyAlarmManager.setExact(AlarmManager.RTC_WAKEUP, calReminderThird.getTimeInMillis(), AppHelper.thirdDailyAlarmIntent); }
    			        	else { AppHelper.thirdDailyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calReminderThird.getTimeInMillis(), AlarmManager.INTERVAL_DAY, AppHelper.thirdDailyAlarmIntent); } }
    		    		    
    		    				// Fourth slot, same rule, with action FOURTHACTION and request
    		    				// code 115.
    		    				if(!AppHelper.prefs.getString(AppHelper.everyTimesFourKey, "").equalsIgnoreCase("")) {
    		    		    		String targetTime = AppHelper.prefs.getString(AppHelper.everyTimesFourKey, "");
    		    		    		String[] alarmTime = targetTime.split(":");
    		    		    		int difference = Integer.valueOf(alarmTime[0]) - currentHour;
    		    		    		if(difference>0) { fourthAlarmHour = currentHour+difference; } 
    		    		    		else if(difference<0) { fourthAlarmDay = fourthAlarmDay+1; fourthAlarmHour = (difference+currentHour); } 
    		    		    		else if(difference==0){
    		    		    			difference = currentMinute-Integer.valueOf(alarmTime[1].trim());
    		    		    			if(difference>=0){ fourthAlarmDay = fourthAlarmDay+1; fourthAlarmHour = currentHour; } 
    		    		    			else{ fourthAlarmHour = currentHour; } }
    		    		 
    		    		    	Calendar calReminderFourth = Calendar.getInstance();
    		    		    	calReminderFourth.setTimeInMillis(System.currentTimeMillis());
    				    	calReminderFourth.set(Calendar.DAY_OF_MONTH, fourthAlarmDay);
    				    	calReminderFourth.set(Calendar.HOUR_OF_DAY, fourthAlarmHour);
    				    	calReminderFourth.set(Calendar.MINUTE, Integer.valueOf(alarmTime[1].trim()));
    				    	calReminderFourth.set(Calendar.SECOND, 0);
    				    	calReminderFourth.set(Calendar.MILLISECOND, 0);
    				    	Intent fourthDailyIntent = new Intent(this, AlarmReceiver.class);
    				    	fourthDailyIntent.setAction("com.ixtalin.alarm.FOURTHACTION");
    				    	AppHelper.fourthDailyAlarmIntent = PendingIntent.getBroadcast(this, 115, fourthDailyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
    			        	AppHelper.fourthDailyAlarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
    			        
    			        	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { AppHelper.fourthDailyAlarmManager.setExact(AlarmManager.RTC_WAKEUP, calReminderFourth.getTimeInMillis(), AppHelper.fourthDailyAlarmIntent); }
    			        	else { AppHelper.fourthDailyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calReminderFourth.getTimeInMillis(), AlarmManager.INTERVAL_DAY, AppHelper.fourthDailyAlarmIntent); } }
    		    		}
        	// Cleared only after the chosen mode's alarms are set, so later creates skip
        	// scheduling.
        	AppHelper.rescheduleOnStart = false; } 
        	
        // The loaders append, so stored state is read only while promptEntries is still empty.
        // prompts receives only the names of checked entries.
        if(AppHelper.promptEntries.size()==0)
	    	{	
	    		loadPromptState();
		    	// Adds each checked entry's name, keeping the stored order.
		    	for(int a=0;a<AppHelper.promptEntries.size();a++)
		    	{
		    		if(((SelectableNamedItem) AppHelper.promptEntries.get(a)).isChecked())
		    	    {	    	    	
		    	    	// The one-element array is wrapped in a list so addAll adds that single
		    	    	// name.
		    	    	String[] key = {((SelectableNamedItem) AppHelper.promptEntries.get(a)).getName()}; 
		    	    	ArrayList dataSet =new ArrayList(Arrays.asList(key));		    
		    	    	prompts.addAll(dataSet);
		    	    }    		
		    	}
	    	}
	    	else
	    	{
	    		// This branch runs when promptEntries was filled by an earlier create. prompts is
	    		// a new list for each instance, so it is refilled here from the checked entries.
	    		for(int a=0;a<AppHelper.promptEntries.size();a++)
		    	{
		    		if(((SelectableNamedItem) AppHelper.promptEntries.get(a)).isChecked())
		    	    {	    	    	
		    	    	String[] key = {((SelectableNamedItem) AppHelper.promptEntries.get(a)).getName()}; 
		    	    	ArrayList dataSet =new ArrayList(Arrays.asList(key));		    
		    	    	prompts.remove(dataSet);
		    	    	prompts.addAll(dataSet);
		    	    }		
		    	}
	    	}
        
        	// The auto lists are loaded at most once while empty; this screen only fills them and
        	// does not read them.
        	if(AppHelper.autoEntries.size()==0)
        	{
        		loadAutoState();        		
        	}
        // Shows a prompt right away. With no checked entries, the text stays as the layout set it.
        showRandomPrompt();
        
    	// quitAppKey is true only after a quit or second back press under "Block". It is reset
    	// first, so the message check below runs once per such exit.
    	if(AppHelper.prefs.getBoolean(AppHelper.quitAppKey,false)){
    		Editor editor = AppHelper.prefs.edit();
			editor.putBoolean(AppHelper.quitAppKey,false);
			editor.commit();
			if(AppHelper.prefs.getString(AppHelper.openExpirePopupKey, "None").equalsIgnoreCase("Block")){
				// The message is shown only when the show flag is set, and the flag ends up false
				// whichever way this goes.
				if(AppHelper.prefs.getBoolean(AppHelper.openExpirePopupShowKey, false)) {
					String title = "", message = "Your frequency setup has expired. Please setup the frequency for auto prompt.";
					AppHelper.showMessageDialog(this, title, message);
					editor = AppHelper.prefs.edit();
		    		editor.putBoolean(AppHelper.openExpirePopupShowKey,false);
		    		editor.commit();
				} else {
					editor = AppHelper.prefs.edit();
			    	editor.putBoolean(AppHelper.openExpirePopupShowKey, false);
			    	editor.commit(); } }
    	} else {
    				// While appBlocked is false, "Block" sets the show flag and appBlocked. Once
    				// appBlocked is true, each create calls checkAndBlockExpired and ignores its
    				// result.
    				if(!AppHelper.appBlocked) {
			    		if(AppHelper.prefs.getString(AppHelper.openExpirePopupKey, "None").equalsIgnoreCase("Block")){
			    			Editor editor = AppHelper.prefs.edit();
			    			editor.putBoolean(AppHelper.openExpirePopupShowKey, true);
			    			editor.commit();
			    			AppHelper.appBlocked = true;
			    		}
			    	} else {
			    		if(AppHelper.checkAndBlockExpired(this)) { }
    				}
    	}
    }

    @Override
    protected void onDestroy() {
        // Releases the last player created by showRandomPrompt.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // Leaving the screen sets openExpirePopupShowKey to true, the value the quit branch of
        // onCreate reads.
        Editor editor1 = AppHelper.prefs.edit();
    	editor1.putBoolean(AppHelper.openExpirePopupShowKey, true);
    	editor1.commit(); 

        super.onDestroy();
    }
    
    @Override
	protected void onPause() {
		super.onPause();
	}
	    
	@Override
	protected void onResume() {
		super.onResume();
		
		// Called on every resume with this activity; its boolean result is not used.
		if(AppHelper.handleExpiredPopup(this)) { }
	}
	
	@Override
	protected void onStop() {		
		// Sets the same flag as onDestroy, committed before the superclass stops the activity.
		Editor editor = AppHelper.prefs.edit();
    	editor.putBoolean(AppHelper.openExpirePopupShowKey, true);
    	editor.commit(); 
    	super.onStop();
	}
}
