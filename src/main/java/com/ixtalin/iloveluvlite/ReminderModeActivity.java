/*
 * Reminder-mode settings screen: a prompt mode with a text or audio choice, and an auto mode that,
 * when ticked, sets broadcast alarms to AlarmReceiver. onResume calls loadSettings to restore the
 * boxes and radios from AppHelper.prefs. The back key, the home button and the home text all run
 * saveSettings, which stores the choices and, with auto mode on, rewrites the AutoKeys_name list
 * from AppHelper.reminderPrompts and sets either one hourly alarm or up to four daily ones. Alarm
 * managers and PendingIntents sit in static AppHelper fields, so cancelAlarms and the hourly
 * cancel steps can reach alarms set on an earlier visit. While AppHelper.scheduleSaved is true, a
 * save neither rebuilds reminderPrompts nor sets new alarms; clicking the auto box or an auto
 * radio clears it.
 */
package com.ixtalin.iloveluvlite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Calendar;

public class ReminderModeActivity extends Activity implements View.OnClickListener {

    /**
     * The screen's views are looked up once in onCreate, and onClick tells them apart by
     * reference.
     */
    private ImageView  backButton, homeButton, promptSettingButton, autoSettingButton; 
    private TextView   homeText;
    private CheckBox   onPromptCheck, onAutoCheck;
    private RadioGroup radioAutoMode;
    private RadioButton radioProText, radioProAudio, radioAutoText, radioAutoAudio;
    /**
     * Scratch values for saveSettings: the hour chosen for the hourly alarm and, for each of the
     * four daily times, the hour and day of month on which it next falls.
     */
    private int currentHour, currentMinute, promptHour = 0, firstAlarmHour = 0, secondAlarmHour = 0, thirdAlarmHour = 0, fourthAlarmHour = 0, 
    		    firstAlarmDay, secondAlarmDay, thirdAlarmDay, fourthAlarmDay;
    
    /**
     * Spinner shown while saveSettings runs; each save replaces it with a new one.
     */
    public static ProgressDialog progressDialog;    
    
    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.reminder_mode);
        
        // Points the shared static prefs at this private "AutoKeys" file; every read and write in
        // this class, and in the save listeners, goes through AppHelper.prefs.
        AppHelper.prefs = getSharedPreferences("AutoKeys", Context.MODE_PRIVATE);
        
        // Initialize UI controls variables
        backButton = (ImageView) findViewById(R.id.backBtn);
        homeButton = (ImageView) findViewById(R.id.homeBtn);
        homeText = (TextView) findViewById(R.id.homeTxt);
        promptSettingButton = (ImageView) findViewById(R.id.promptSettingBtn);
        autoSettingButton = (ImageView) findViewById(R.id.autoSettingBtn);
        onPromptCheck = (CheckBox) findViewById(R.id.onPromptCheck);
   		radioProText = (RadioButton) findViewById(R.id.radioProText);
   		radioProAudio = (RadioButton) findViewById(R.id.radioProAudio);
   		onAutoCheck = (CheckBox) findViewById(R.id.onAutoCheck);
		radioAutoMode = (RadioGroup) findViewById(R.id.radioAutoMode);
	    radioAutoText = (RadioButton) findViewById(R.id.radioAutoText);
	    radioAutoAudio = (RadioButton) findViewById(R.id.radioAutoAudio);
               
        // Handle operations on each UI control 
        backButton.setOnClickListener(this);
        homeButton.setOnClickListener(this);
        homeText.setOnClickListener(this);
        promptSettingButton.setOnClickListener(this);
        autoSettingButton.setOnClickListener(this);
        // Only the auto check box and the auto radios react to clicks; the prompt check box and
        // prompt radios are only read when a button saves or navigates.
        onAutoCheck.setOnClickListener(this);
        radioAutoText.setOnClickListener(this);
        radioAutoAudio.setOnClickListener(this);
        
        if(AppHelper.checkAndBlockExpired(this)){
        	
        }
    }
    
   private void loadSettings(){
	   // The default is the key name itself, so on the first run state is not "true"; the write
	   // below happens on every call, so each later call restores the prompt radios.
	   String state = String.valueOf(AppHelper.prefs.getString("isFirstPromptCheck", "isFirstPromptCheck"));
	   
	   Editor ed1 = AppHelper.prefs.edit();
	   ed1.putString("isFirstPromptCheck", "true");
	   ed1.commit();
	   
	   // promptTextKey defaults to true, so when nothing is stored the text radio is picked.
	   if(state.equalsIgnoreCase("true")){
	    	
	       	// On prompt mode
	      	if(AppHelper.prefs.getBoolean(AppHelper.promptTextKey, true))
	      		radioProText.setChecked(true);
	      	else
	      		radioProAudio.setChecked(true);
	   }
	   
	   // The later reads pass a null default but run only after this check finds a non-empty
	   // value. Any other stored value leaves autoAudio as it was.
	   if(AppHelper.prefs.getString(AppHelper.autoAudioKey, "").equalsIgnoreCase("")){
		    AppHelper.autoAudio = false;
		   
	   }else if(AppHelper.prefs.getString(AppHelper.autoAudioKey, null).equalsIgnoreCase("Text")){
		    AppHelper.autoAudio = false;
		    
	   }else if(AppHelper.prefs.getString(AppHelper.autoAudioKey, null).equalsIgnoreCase("Audio")){
		    AppHelper.autoAudio = true;
		   
	   } 
	   
	   // The auto box and radio come only from stored state; with the box off, autoAudio and
	   // scheduleSaved are reset, so the next save with auto on rebuilds the list and reschedules.
	   if(AppHelper.prefs.getBoolean(AppHelper.autoCheckBoxKey, false)){
	   		onAutoCheck.setChecked(true);
		   	
	   		// autoAudio, taken from the stored "Text"/"Audio" value, picks which auto radio is
	   		// restored.
	   		if(AppHelper.autoAudio){
	   			radioAutoAudio.setChecked(true);
	   		} else {
	   			radioAutoText.setChecked(true);
	   		}
	   } else {
		  onAutoCheck.setChecked(false);
		  AppHelper.autoAudio = false;
		  radioAutoMode.clearCheck();
		  
		  AppHelper.scheduleSaved = false;
	   }
	   
	   if(AppHelper.checkAndBlockExpired(this)){
	      	   
	   }
   }
   
   @SuppressLint("NewApi")
   private void saveSettings(){
	      // The spinner blocks input (it is not cancelable and ignores outside touches) until the
	      // delayed runnable posted at the end of this method runs.
	      progressDialog = new ProgressDialog(this);
	   	  progressDialog.setCancelable(false);		
	      progressDialog.setCanceledOnTouchOutside(false);
	      progressDialog.setMessage("Saving ...");
	      progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	      progressDialog.show();
	      
	      // The prompt choice is stored only when the prompt box is ticked: promptTextKey true
	      // means text, false means audio.
	      if(onPromptCheck.isChecked()){
	      		if(radioProText.isChecked()){
	      			AppHelper.promptAudio = false; //Text
	      			Editor ed1 = AppHelper.prefs.edit();
			 		ed1.putBoolean(AppHelper.promptTextKey, true);
			 		ed1.commit();
	      		} else if(radioProAudio.isChecked()){
	      			AppHelper.promptAudio = true; //Audio
	      			Editor ed1 = AppHelper.prefs.edit();
			 		ed1.putBoolean(AppHelper.promptTextKey, false);
			 		ed1.commit();
	      		}
	      }   	
	      
	      // Auto mode on: the box state is stored, the AutoKeys list is rewritten, then alarms are
	      // set according to the stored reminder mode.
	      if(onAutoCheck.isChecked()){
	    	 // autoEnabled is set in memory only; just the check box state goes to prefs.
	    	 AppHelper.autoEnabled = true; 
			 
	    	 Editor ed1 = AppHelper.prefs.edit();
	    	 ed1.putBoolean(AppHelper.autoCheckBoxKey, onAutoCheck.isChecked());
			 ed1.commit();
	      
			// When scheduleSaved is false, reminderPrompts is rebuilt from the checked entries of
			// autoRecords. Every entry added is checked.
			if(! AppHelper.scheduleSaved){
			  if(AppHelper.reminderPrompts.size() > 0)
				 AppHelper.reminderPrompts.clear();
		  
			  for (int i=0; i<AppHelper.autoRecords.size(); i++){		
			 	if(((TextToggleItem) AppHelper.autoRecords.get(i)).isEnabled()){
			 		TextToggleRecord savedrec = new TextToggleRecord();
			 		savedrec.setText(((TextToggleItem) AppHelper.autoRecords.get(i)).getText());
			    	savedrec.setEnabled(true);
					  
					AppHelper.reminderPrompts.add(savedrec);
				}
			  }
			}
			  
			  Editor editor = AppHelper.prefs.edit();

			  int size = AppHelper.prefs.getInt("AutoKeys_size", 0);

			  // Old indexed keys are removed up to the previous size before writing, so a shorter
			  // list leaves no stale keys. For example, old size 5 and new size 3 removes
			  // AutoKeys_name0..4 and then writes 0..2.
			  for (int j = 0; j < size; j++) {
				  editor.remove("AutoKeys_name" + j);
			  }
			  // Only names are written here; the AutoKeys_check keys are neither removed nor
			  // rewritten.
			  for (int i = 0; i < AppHelper.reminderPrompts.size(); i++) {
				  if(((TextToggleRecord) AppHelper.reminderPrompts.get(i)).isEnabled())
					  editor.putString("AutoKeys_name" + i, ((TextToggleRecord) AppHelper.reminderPrompts.get(i)).getText());
			  }
			  // The size written is the full list size, which the next save uses to remove the old
			  // names.
			  editor.putInt("AutoKeys_size", AppHelper.reminderPrompts.size());		
			  editor.commit();
			
			  // every one hour
			  if(! AppHelper.prefs.getBoolean(AppHelper.reminderRadioTextKey, false)){
				 // With no stored minute (-1), the else branch below only stores the text/audio
				 // choice and sets no alarm.
				 if(AppHelper.prefs.getInt(AppHelper.globalOnceTimerMinuteKey, -1) > -1){
					
					AppHelper.onceTimerMinute = AppHelper.prefs.getInt(AppHelper.globalOnceTimerMinuteKey, -1);
					
					final Calendar current = Calendar.getInstance();
					    
					currentHour = current.get(Calendar.HOUR_OF_DAY);
					currentMinute = current.get(Calendar.MINUTE);
					
				    // Without a stored start hour, the value already held in
				    // AppHelper.startAlarmHour is used.
				    if(AppHelper.prefs.getInt(AppHelper.startAlarmHourKey, -1) > -1){
						AppHelper.startAlarmHour = AppHelper.prefs.getInt(AppHelper.startAlarmHourKey, -1);
				    }
					
					// Before hour startAlarmHour, the first alarm goes at startAlarmHour, or one hour
					// later when onceTimerMinute is not above startAlarmMinute. For example, at 07:xx
					// with startAlarmHour 9 the alarm is at 9 or 10.
					if(currentHour < AppHelper.startAlarmHour){
						int time = (AppHelper.startAlarmHour - currentHour);
						if(time > 0){
							if(AppHelper.onceTimerMinute > AppHelper.startAlarmMinute){
								promptHour = time + currentHour;
							} else {
								promptHour = time + currentHour + 1;
							}
						} else
							promptHour = time + currentHour;
					} else {
						// From then on it fires this hour if the minute is still ahead, otherwise
						// next hour. At 14:20 with onceTimerMinute 30 that is 14:30; at 14:40 it is 15:30.
						if(currentMinute < AppHelper.onceTimerMinute){
							promptHour = currentHour;
						} else {
							promptHour = currentHour + 1;
						}
						
					}
					    
					// The alarm keeps today's date, with seconds and millis zeroed. A promptHour
					// of 24 (at 23:40 with minute 30) rolls over to 00:30 the next day, because
					// Calendar is lenient by default.
					final Calendar hourlyTime = Calendar.getInstance();
					hourlyTime.setTimeInMillis(System.currentTimeMillis());
								
					hourlyTime.set(Calendar.HOUR_OF_DAY, promptHour);
					hourlyTime.set(Calendar.MINUTE, AppHelper.onceTimerMinute);
					hourlyTime.set(Calendar.SECOND, 0);
					hourlyTime.set(Calendar.MILLISECOND, 0);
	  
					// cancelAlarms clears the daily alarms, because hourly and daily modes are not
					// scheduled together.
					cancelAlarms();
					
					// The text and audio branches schedule the same alarm and differ only in the
					// stored autoAudioKey value and the autoAudio flag.
					if(radioAutoText.isChecked()){
						AppHelper.autoAudio = false;
						 
						// The choice is stored as the string "Text" or "Audio", which loadSettings
						// matches to restore autoAudio.
						Editor ed = AppHelper.prefs.edit();
						ed.putString(AppHelper.autoAudioKey, "Text");
						ed.commit();
					
						// When scheduleSaved is true, only the text/audio choice is saved and the
						// alarm is left as it is.
						if(! AppHelper.scheduleSaved){
							// Cancel any existing alarm intents
						      if(AppHelper.hourlyAlarmManager != null){
						    	  // The earlier hourly PendingIntent is cancelled both in the
						    	  // manager and on itself before a new one is made.
						    	  if(AppHelper.hourlyAlarmIntent != null) {
						    		AppHelper.hourlyAlarmManager.cancel(AppHelper.hourlyAlarmIntent);
						    		AppHelper.hourlyAlarmIntent.cancel();
						    	  }
						      }

						      Intent intent = new Intent(this, AlarmReceiver.class);
						      intent.setAction("com.ixtalin.alarm.ACTION");
						      // Request code 111 with FLAG_CANCEL_CURRENT cancels any existing
						      // PendingIntent matching this code and intent before the new one is
						      // created.
						      AppHelper.hourlyAlarmIntent = PendingIntent.getBroadcast(this, 111, intent, PendingIntent.FLAG_CANCEL_CURRENT);
						      
						      // The manager and intent are kept in AppHelper so that a later save,
						      // from any visit, can cancel them.
						      AppHelper.hourlyAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						      
						      // Exact alarm on KitKat (API 19) and above, hourly repeating alarm before
						      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
						    	  // setExact sets a single firing with no repeat interval.
						    	  AppHelper.hourlyAlarmManager.setExact(AlarmManager.RTC_WAKEUP, hourlyTime.getTimeInMillis(), AppHelper.hourlyAlarmIntent);						    	  
						      } else {
						    	  AppHelper.hourlyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, hourlyTime.getTimeInMillis(),
						    			  AlarmManager.INTERVAL_HOUR,
						    			  AppHelper.hourlyAlarmIntent);
						      }
						}
			    	 } 
			    	 else if(radioAutoAudio.isChecked()){
			    		// Audio branch: the same steps as text, storing "Audio" and setting
			    		// autoAudio to true.
			    		AppHelper.autoAudio = true;
						
			    		Editor ed = AppHelper.prefs.edit();
			    		ed.putString(AppHelper.autoAudioKey, "Audio");
						ed.commit();
	    		    
						if(! AppHelper.scheduleSaved){
							// Cancel any existing alarm intents
						      if(AppHelper.hourlyAlarmManager != null){
						    	  if(AppHelper.hourlyAlarmIntent != null) {
						    		AppHelper.hourlyAlarmManager.cancel(AppHelper.hourlyAlarmIntent);
						    		AppHelper.hourlyAlarmIntent.cancel();
						    	  }
						      }

						      Intent intent = new Intent(this, AlarmReceiver.class);
						      intent.setAction("com.ixtalin.alarm.ACTION");
						      AppHelper.hourlyAlarmIntent = PendingIntent.getBroadcast(this, 111, intent, PendingIntent.FLAG_CANCEL_CURRENT);
						      
						      AppHelper.hourlyAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						      
						      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){						    	  
						    	  AppHelper.hourlyAlarmManager.setExact(AlarmManager.RTC_WAKEUP, hourlyTime.getTimeInMillis(), AppHelper.hourlyAlarmIntent);						    	  
						      } else {
						    	  AppHelper.hourlyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, hourlyTime.getTimeInMillis(),
						    			  AlarmManager.INTERVAL_HOUR,
						    			  AppHelper.hourlyAlarmIntent);
						      }
			    		}
			    	 }
					
	    	 } else {
			    	 // No stored minute: the text/audio choice is saved, but no alarm is cancelled
			    	 // or set here.
			    	 if(radioAutoText.isChecked()){
		    			 AppHelper.autoAudio = false;
						 
				    	 Editor ed = AppHelper.prefs.edit();
				    	 ed.putString(AppHelper.autoAudioKey, "Text");
						 ed.commit();
				     } else if(radioAutoAudio.isChecked()){
			    		 AppHelper.autoAudio = true;
						
				    	 Editor ed = AppHelper.prefs.edit();
				    	 ed.putString(AppHelper.autoAudioKey, "Audio");
				    	
						 ed.commit();
				     }
			     }
			  } else {
				// Cancel any existing alarm intents
				if(! AppHelper.scheduleSaved){

			      cancelAlarms();
			      // The hourly alarm is cancelled too, because hourly and daily modes are not
			      // scheduled together.
			      if(AppHelper.hourlyAlarmManager != null){
				      AppHelper.hourlyAlarmManager.cancel(AppHelper.hourlyAlarmIntent);
				      if(AppHelper.hourlyAlarmIntent != null)
				      	AppHelper.hourlyAlarmIntent.cancel();
			      }
			      
			      // All four days start at today's day of month; each time below may move its own
			      // day to tomorrow.
			      final Calendar current = Calendar.getInstance();
			      
			      firstAlarmDay = current.get(Calendar.DATE);
			      secondAlarmDay = current.get(Calendar.DATE);
			      thirdAlarmDay = current.get(Calendar.DATE);
			      fourthAlarmDay = current.get(Calendar.DATE);
			      
			      currentHour = current.get(Calendar.HOUR_OF_DAY);
				  currentMinute = current.get(Calendar.MINUTE);
			      
			      // Each everyTimes key holds an "H:M" string; an empty value skips that alarm,
			      // which stays cancelled from above.
			      if(! AppHelper.prefs.getString(AppHelper.everyTimesOneKey, "").equalsIgnoreCase("")){
			      
			      	String everyTime = AppHelper.prefs.getString(AppHelper.everyTimesOneKey, "");
			      
			      	// Only result[1] is trimmed, so the hour part must have no spaces around it,
			      	// or Integer.valueOf throws NumberFormatException.
			      	String[] result = everyTime.split(":");
			      
			      	// Times earlier today move to tomorrow. At 14:20, "09:15" gives time -5, so
			      	// day+1 at hour 9; "16:05" gives time 2, so today at 16.
			      	int time = (Integer.valueOf(result[0]) - currentHour);
					if(time > 0){
						firstAlarmHour = time + currentHour; 
					} else if(time < 0){
						firstAlarmDay += 1;
						firstAlarmHour = time + currentHour;
					} else {
						// Equal hours: a minute already reached means tomorrow. At 14:20, "14:10"
						// and "14:20" go to tomorrow, while "14:30" stays today.
						if((currentMinute - Integer.valueOf(result[1].trim())) >= 0){
							firstAlarmDay += 1;
							firstAlarmHour = currentHour;
						} else {
							firstAlarmHour = currentHour;
						}
					}
					
					final Calendar firstTime = Calendar.getInstance();
					firstTime.setTimeInMillis(System.currentTimeMillis());
							
					// Day 32 on the 31st rolls into the 1st of next month, because Calendar is
					// lenient by default.
					firstTime.set(Calendar.DATE, firstAlarmDay);
					firstTime.set(Calendar.HOUR_OF_DAY, firstAlarmHour);
					firstTime.set(Calendar.MINUTE, Integer.valueOf(result[1].trim()));
					firstTime.set(Calendar.SECOND, 0);
					firstTime.set(Calendar.MILLISECOND, 0);

					// Each daily alarm has its own action string as well as its own request code,
					// so the four PendingIntents stay distinct.
					Intent intent = new Intent(this, AlarmReceiver.class);
				    intent.setAction("com.ixtalin.alarm.FIRSTACTION");
				    // Daily time one uses the firstDaily fields with code 112. Times two to four use
				    // the secondDaily/113, thirdDaily/114 and fourthDaily/115 fields, which are the
				    // fields cancelAlarms reads.
				    AppHelper.firstDailyAlarmIntent = PendingIntent.getBroadcast(this, 112, intent, PendingIntent.FLAG_CANCEL_CURRENT);
				      
				    AppHelper.firstDailyAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
				      
				    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){						    	  
				    	// Daily alarms use the same version split: one exact firing from KitKat
				    	// on, a daily repeat before.
				    	AppHelper.firstDailyAlarmManager.setExact(AlarmManager.RTC_WAKEUP, firstTime.getTimeInMillis(), AppHelper.firstDailyAlarmIntent);						    	  
				    } else {
				    	AppHelper.firstDailyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, firstTime.getTimeInMillis(),
				    			AlarmManager.INTERVAL_DAY,
				    			AppHelper.firstDailyAlarmIntent);
				    }
			      }
			      
			      // Time two repeats the time-one steps with its own fields, the SECONDACTION
			      // action and request code 113.
			      if(! AppHelper.prefs.getString(AppHelper.everyTimesTwoKey, "").equalsIgnoreCase("")){
			      
				      	String everyTime = AppHelper.prefs.getString(AppHelper.everyTimesTwoKey, "");
				      
				      	String[] result = everyTime.split(":");
				      
				      	int time = (Integer.valueOf(result[0]) - currentHour);
						if(time > 0){
							secondAlarmHour = time + currentHour; 
						} else if(time < 0){
							secondAlarmDay += 1;
							secondAlarmHour = time + currentHour;
						} else {
							if((currentMinute - Integer.valueOf(result[1].trim())) >= 0){
								secondAlarmDay += 1;
								secondAlarmHour = currentHour;
							} else {
								secondAlarmHour = currentHour;
							}
						}
					
						final Calendar secondTime = Calendar.getInstance();
						secondTime.setTimeInMillis(System.currentTimeMillis());
								
						secondTime.set(Calendar.DATE, secondAlarmDay);
						secondTime.set(Calendar.HOUR_OF_DAY, secondAlarmHour);
						secondTime.set(Calendar.MINUTE, Integer.valueOf(result[1].trim()));
						secondTime.set(Calendar.SECOND, 0);
						secondTime.set(Calendar.MILLISECOND, 0);
	
						Intent intent = new Intent(this, AlarmReceiver.class);
					    intent.setAction("com.ixtalin.alarm.SECONDACTION");
					    AppHelper.secondDailyAlarmIntent = PendingIntent.getBroadcast(this, 113, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					      
					    AppHelper.secondDailyAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					      
					    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){						    	  
					    	AppHelper.secondDailyAlarmManager.setExact(AlarmManager.RTC_WAKEUP, secondTime.getTimeInMillis(), AppHelper.secondDailyAlarmIntent);						    	  
					    } else {
					    	AppHelper.secondDailyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, secondTime.getTimeInMillis(),
					    			AlarmManager.INTERVAL_DAY,
					    			AppHelper.secondDailyAlarmIntent);
					    }
				   }
			      
			      // Same steps for time three, with THIRDACTION and request code 114.
			      if(! AppHelper.prefs.getString(AppHelper.everyTimesThreeKey, "").equalsIgnoreCase("")){
				      
				      	String everyTime = AppHelper.prefs.getString(AppHelper.everyTimesThreeKey, "");
				      
				      	String[] result = everyTime.split(":");
				      
				      	int time = (Integer.valueOf(result[0]) - currentHour);
						if(time > 0){
							thirdAlarmHour = time + currentHour; 
						} else if(time < 0){
							thirdAlarmDay += 1;
							thirdAlarmHour = time + currentHour;
						} else {
							if((currentMinute - Integer.valueOf(result[1].trim())) >= 0){
								thirdAlarmDay += 1;
								thirdAlarmHour = currentHour;
							} else {
								thirdAlarmHour = currentHour;
							}
						}
					
						final Calendar thirdTime = Calendar.getInstance();
						thirdTime.setTimeInMillis(System.currentTimeMillis());
								
						thirdTime.set(Calendar.DATE, thirdAlarmDay);
						thirdTime.set(Calendar.HOUR_OF_DAY, thirdAlarmHour);
						thirdTime.set(Calendar.MINUTE, Integer.valueOf(result[1].trim()));
						thirdTime.set(Calendar.SECOND, 0);
						thirdTime.set(Calendar.MILLISECOND, 0);
	
						Intent intent = new Intent(this, AlarmReceiver.class);
					    intent.setAction("com.ixtalin.alarm.THIRDACTION");
					    AppHelper.thirdDailyAlarmIntent = PendingIntent.getBroadcast(this, 114, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					      
					    AppHelper.thirdDailyAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					      
					    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){						    	  
					    	AppHelper.thirdDailyAlarmManager.setExact(AlarmManager.RTC_WAKEUP, thirdTime.getTimeInMillis(), AppHelper.thirdDailyAlarmIntent);						    	  
					    } else {
					    	AppHelper.thirdDailyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, thirdTime.getTimeInMillis(),
					    			AlarmManager.INTERVAL_DAY,
					    			AppHelper.thirdDailyAlarmIntent);
					    }
				   }
			      
			      // Same steps for time four, with FOURTHACTION and request code 115.
			      if(! AppHelper.prefs.getString(AppHelper.everyTimesFourKey, "").equalsIgnoreCase("")){
				      
				      	String everyTime = AppHelper.prefs.getString(AppHelper.everyTimesFourKey, "");
				      
				      	String[] result = everyTime.split(":");
				      
				      	int time = (Integer.valueOf(result[0]) - currentHour);
						if(time > 0){
							fourthAlarmHour = time + currentHour; 
						} else if(time < 0){
							fourthAlarmDay += 1;
							fourthAlarmHour = time + currentHour;
						} else {
							if((currentMinute - Integer.valueOf(result[1].trim())) >= 0){
								fourthAlarmDay += 1;
								fourthAlarmHour = currentHour;
							} else {
								fourthAlarmHour = currentHour;
							}
						}
					
						final Calendar fourthTime = Calendar.getInstance();
						fourthTime.setTimeInMillis(System.currentTimeMillis());
								
						fourthTime.set(Calendar.DATE, fourthAlarmDay);
						fourthTime.set(Calendar.HOUR_OF_DAY, fourthAlarmHour);
						fourthTime.set(Calendar.MINUTE, Integer.valueOf(result[1].trim()));
						fourthTime.set(Calendar.SECOND, 0);
						fourthTime.set(Calendar.MILLISECOND, 0);
	
						Intent intent = new Intent(this, AlarmReceiver.class);
					    intent.setAction("com.ixtalin.alarm.FOURTHACTION");
					    AppHelper.fourthDailyAlarmIntent = PendingIntent.getBroadcast(this, 115, intent, PendingIntent.FLAG_CANCEL_CURRENT);
					      
					    AppHelper.fourthDailyAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					      
					    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){						    	  
					    	AppHelper.fourthDailyAlarmManager.setExact(AlarmManager.RTC_WAKEUP, fourthTime.getTimeInMillis(), AppHelper.fourthDailyAlarmIntent);						    	  
					    } else {
					    	AppHelper.fourthDailyAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, fourthTime.getTimeInMillis(),
					    			AlarmManager.INTERVAL_DAY,
					    			AppHelper.fourthDailyAlarmIntent);
					    }
				    }	      
				 }
			  }
	      } else {
	    	  // Auto mode off: stores the unchecked state, cancels the hourly alarm and clears the
	    	  // daily ones.
	    	  Editor ed = AppHelper.prefs.edit();
			  ed.putBoolean(AppHelper.autoCheckBoxKey, onAutoCheck.isChecked());
			  ed.commit();
			  
			  // The hourly PendingIntent is cancelled only when a manager exists; both are set
			  // together when the hourly alarm is scheduled.
			  if(AppHelper.hourlyAlarmManager != null){
				  AppHelper.hourlyAlarmManager.cancel(AppHelper.hourlyAlarmIntent);
				  if(AppHelper.hourlyAlarmIntent != null)
				  	AppHelper.hourlyAlarmIntent.cancel();
				  
			  }
			  
	    	  cancelAlarms();
	      }	
	      
	      // The Handler is created on the UI thread, so one second later it dismisses the dialog
	      // there, opens the main screen and closes this one.
	      new Handler().postDelayed(new ReminderDismissRunnable(this),1000);
   }
   
   // Cancels each of the daily alarms that has a manager set
   private void cancelAlarms(){
	   if(AppHelper.firstDailyAlarmManager != null){
		  // The alarm is removed from the manager before the PendingIntent itself is cancelled;
		  // the static fields keep pointing at the cancelled objects.
		  AppHelper.firstDailyAlarmManager.cancel(AppHelper.firstDailyAlarmIntent);
		  if(AppHelper.firstDailyAlarmIntent != null){
			 AppHelper.firstDailyAlarmIntent.cancel();
		  }
	   }
	   if(AppHelper.secondDailyAlarmManager != null){
		  AppHelper.secondDailyAlarmManager.cancel(AppHelper.secondDailyAlarmIntent);
		  if(AppHelper.secondDailyAlarmIntent != null){
			  AppHelper.secondDailyAlarmIntent.cancel();
		  }
	   }
	   if(AppHelper.thirdDailyAlarmManager != null){
		  AppHelper.thirdDailyAlarmManager.cancel(AppHelper.thirdDailyAlarmIntent);
		  if(AppHelper.thirdDailyAlarmIntent != null){
			  AppHelper.thirdDailyAlarmIntent.cancel();
		  }
	   }
	   if(AppHelper.fourthDailyAlarmManager != null){
		  AppHelper.fourthDailyAlarmManager.cancel(AppHelper.fourthDailyAlarmIntent);
		  if(AppHelper.fourthDailyAlarmIntent != null){
		  	AppHelper.fourthDailyAlarmIntent.cancel();
		  }
	   }
   }
   
   
   @Override
   public void onBackPressed() {
	   // Back does not call super.onBackPressed, so this screen closes only through the delayed
	   // step that saveSettings posts.
	   saveSettings();
   }
   

   @Override
	public void onClick(View v) {
		
		// Back, home and home text all save and return to the main screen, like a back press.
		if(v == backButton){
			saveSettings();	
	
		} else if(v == homeButton){
			saveSettings();
			
		} else if(v == homeText){
			saveSettings();
			
		} else if(v == promptSettingButton){
			
			// Prompt settings stores only the prompt and auto text/audio choices, without
			// saveSettings, so no alarm or list changes, then it opens CommondmentActivity.
			if(onPromptCheck.isChecked()){
	      		if(radioProText.isChecked()){
	      			AppHelper.promptAudio = false; //Text
	      			Editor ed1 = AppHelper.prefs.edit();
			 		ed1.putBoolean(AppHelper.promptTextKey, true);
			 		ed1.commit();
	      		} else if(radioProAudio.isChecked()){
	      			AppHelper.promptAudio = true; //Audio
	      			Editor ed1 = AppHelper.prefs.edit();
			 		ed1.putBoolean(AppHelper.promptTextKey, false);
			 		ed1.commit();
	      		}
	      	}
			
			if(onAutoCheck.isChecked()){
				if(radioAutoText.isChecked()){
	    			 AppHelper.autoAudio = false;
					 
			    	 Editor ed = AppHelper.prefs.edit();
			    	 ed.putString(AppHelper.autoAudioKey, "Text");
					 ed.commit();
			     } else if(radioAutoAudio.isChecked()){
		    		 AppHelper.autoAudio = true;
					
			    	 Editor ed = AppHelper.prefs.edit();
			    	 ed.putString(AppHelper.autoAudioKey, "Audio");
			    	
					 ed.commit();
			     }
			}
			
			Intent intent = new Intent(ReminderModeActivity.this, CommondmentActivity.class);
			startActivity(intent);
			finish();
			
		} else if(v == autoSettingButton){
			
			// Auto settings does nothing unless auto mode is ticked; when it is, it stores the
			// prompt choice, the box and the auto text/audio choice, then opens
			// CommondmentAutoActivity.
			if(onAutoCheck.isChecked()){
				
				if(onPromptCheck.isChecked()){
		      		if(radioProText.isChecked()){
		      			AppHelper.promptAudio = false; //Text
		      			Editor ed1 = AppHelper.prefs.edit();
				 		ed1.putBoolean(AppHelper.promptTextKey, true);
				 		ed1.commit();
		      		} else if(radioProAudio.isChecked()){
		      			AppHelper.promptAudio = true; //Audio
		      			Editor ed1 = AppHelper.prefs.edit();
				 		ed1.putBoolean(AppHelper.promptTextKey, false);
				 		ed1.commit();
		      		}
		      	}
				
				Editor ed1 = AppHelper.prefs.edit();
				ed1.putBoolean(AppHelper.autoCheckBoxKey, onAutoCheck.isChecked());
				ed1.commit();
				
				if(radioAutoText.isChecked()){
					 AppHelper.autoAudio = false;
					 
					 Editor ed = AppHelper.prefs.edit();
					 ed.putString(AppHelper.autoAudioKey, "Text");
					 ed.commit();
				} else if(radioAutoAudio.isChecked()){
					 AppHelper.autoAudio = true;
					
					 Editor ed = AppHelper.prefs.edit();
					 ed.putString(AppHelper.autoAudioKey, "Audio");
					 ed.commit();
				}
				
				Intent intent = new Intent(ReminderModeActivity.this, CommondmentAutoActivity.class);
				startActivity(intent);
				finish();
				
			}
		
		} else if(v == radioAutoText){
			// Picking an auto radio ticks the auto box on screen only. scheduleSaved is cleared so
			// the next save rebuilds the list and reschedules.
			onAutoCheck.setChecked(true);
			
			AppHelper.autoAudio = false;
			
			AppHelper.scheduleSaved = false;
		
		} else if(v == radioAutoAudio){
			onAutoCheck.setChecked(true);
			
			AppHelper.autoAudio = true;
			
			AppHelper.scheduleSaved = false;
			
		} else if(v == onAutoCheck){
			// The click has already toggled the box, so isChecked gives the new state. Ticking
			// defaults to the text radio, and unticking clears both radios. Only the box is
			// stored; alarms change on the next save.
			if(onAutoCheck.isChecked()){
				onAutoCheck.setChecked(true);
				
				AppHelper.autoEnabled = true;
				AppHelper.autoAudio = false;
				radioAutoText.setChecked(true);
				AppHelper.scheduleSaved = false;
				
				Editor ed1 = AppHelper.prefs.edit();
				ed1.putBoolean(AppHelper.autoCheckBoxKey, onAutoCheck.isChecked());
				ed1.commit();
			} else {
				onAutoCheck.setChecked(false);
				
				AppHelper.autoEnabled = false;
				AppHelper.autoAudio = false;
				radioAutoMode.clearCheck();
				AppHelper.scheduleSaved = false;
				
				Editor ed1 = AppHelper.prefs.edit();
				ed1.putBoolean(AppHelper.autoCheckBoxKey, onAutoCheck.isChecked());
				ed1.commit();
			}
		}	
	}
   
   @Override
   protected void onResume() {
   		super.onResume();
   		// Settings are reloaded on every resume, not only in onCreate, so returning from other
   		// screens shows the stored state.
   		loadSettings();
   }
   
   @Override
   protected void onPause() {
   		super.onPause();
   }
	
   @Override
   protected void onDestroy() {
   		// openExpirePopupShowKey is set to true whenever this screen is destroyed, and again in
   		// onStop on every stop.
   		Editor ed1 = AppHelper.prefs.edit();
   		ed1.putBoolean(AppHelper.openExpirePopupShowKey, true);
   		ed1.commit();
   		super.onDestroy();
   }
   
   @Override
	protected void onStop() {
		Editor ed1 = AppHelper.prefs.edit();
		ed1.putBoolean(AppHelper.openExpirePopupShowKey, true);
		ed1.commit();
		super.onStop();
	}
}
