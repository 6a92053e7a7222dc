/*
 * Handles the app's reminder alarms: one hourly action and four daily actions, each told apart by
 * its action string. Every alarm is set as a one-shot exact wakeup, so each firing, unless its end
 * has passed, schedules the next one (an hour later, or at the same stored time tomorrow) and then
 * posts a prompt picked at random from the AutoKeys preferences. The AlarmManager and
 * PendingIntent references used for cancelling live in static AppHelper fields, and all settings
 * are read through AppHelper.prefs, which onReceive points at the AutoKeys file first. The
 * notification methods read timeText, which showRandomNotification sets just before calling them.
 */
package com.ixtalin.iloveluvlite;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class AlarmReceiver extends BroadcastReceiver {	

	// Constants that define Actions for the handlers
	private final String actionAlarm = "com.ixtalin.alarm.ACTION";
		
	private final String actionFirst = "com.ixtalin.alarm.FIRSTACTION";	
	private final String actionSecond = "com.ixtalin.alarm.SECONDACTION";	
	private final String actionThird = "com.ixtalin.alarm.THIRDACTION";	
	private final String actionFourth = "com.ixtalin.alarm.FOURTHACTION";	
		
	/**
	 * Holds the "HH:mm" time of the current notification; both notification methods put it in the
	 * layout's time field, so they must run after showRandomNotification has set it.
	 */
	private String timeText;
	
	/**
	 * Reloads the prompts from prefs on every call. With AutoKeys_size 3, it reads AutoKeys_name0
	 * to AutoKeys_name2 into notificationPrompts. A size of 0 leaves the list empty, and no
	 * notification is posted.
	 */
	private void showRandomNotification(Context context){
		   		
		final int recordSize;
		final String promptstr; 
		final String prompt2Say;
        		
		//To get existing size
		recordSize = AppHelper.prefs.getInt("AutoKeys_size", 0);	        		
        //To get existing prompts	        		
		if (AppHelper.notificationPrompts.size()>0)
			AppHelper.notificationPrompts.clear();
        // Names are stored as AutoKeys_name0 up to AutoKeys_name(size - 1); a missing name makes
        // getString return null, and that null is passed on as the record's text.
        for (int i=0; i < recordSize; i++) {
       		final TextToggleRecord autoprompt = new TextToggleRecord();
       		autoprompt.setText(AppHelper.prefs.getString(("AutoKeys_name" + i), null));	
       		AppHelper.notificationPrompts.add(autoprompt);
       	}
       //To randomize existing prompts
       Random ran = new Random();
       int len = AppHelper.notificationPrompts.size();       
       if (len > 0) {
          // nextInt(len) returns 0 to len - 1, so with three prompts index 0, 1 or 2 is picked
          // with equal chance.
          int x = ran.nextInt(len);
          
          promptstr = ((TextToggleRecord) AppHelper.notificationPrompts.get(x)).getText();
		  // prompt2Say is only used by the Audio branch, where it becomes the name of the raw
		  // sound resource.
		  prompt2Say = AppHelper.wordForPrompt(promptstr);	        		
		  // Formats the clock in 24-hour form, e.g. 09:05, which is the text shown in the
		  // notification's time field.
		  SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
		  String currentDateTime = sdf.format(Calendar.getInstance().getTime());
		  timeText = currentDateTime;
		  // An empty or missing value or "Text" gives a plain notification, and "Audio" gives one
		  // with a custom sound. Any other value posts nothing.
		  if (AppHelper.prefs.getString(AppHelper.autoAudioKey, "").equalsIgnoreCase("")) 
		   	 showNotification(context, promptstr);		   	
		  else if (AppHelper.prefs.getString(AppHelper.autoAudioKey, null).equalsIgnoreCase("Audio"))
	         showNotificationWithSound(context, promptstr, prompt2Say);
		  else if (AppHelper.prefs.getString(AppHelper.autoAudioKey, null).equalsIgnoreCase("Text"))
		   	 showNotification(context, promptstr);		   		 
       }
   }
	
	/**
	 * Posts a notification with the notification_main layout showing the app icon, the fixed
	 * title, the prompt and timeText, and requests the default sound and vibration whatever the
	 * ringer mode is.
	 */
	@SuppressWarnings("deprecation")
	private void showNotification(Context context, String title) {
	 long when = System.currentTimeMillis();         
	 NotificationManager manager = (NotificationManager)
	 context.getSystemService(Context.NOTIFICATION_SERVICE);
	 Notification notification = new Notification(R.drawable.app_icon, title, when);
	 
	 RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_main);	 
   
	 rv.setImageViewResource(R.id.ImageView1, R.drawable.app_icon);	 
     // Set a title
	 rv.setTextViewText (R.id.title1, "ILoveLuv");
     
     // Set the content
	 rv.setTextViewText (R.id.message1, title);
     
     // Set the time as content display parameter. 
     rv.setTextViewText(R.id.time1, timeText);
     
     notification.contentView = rv;
     Intent notificationIntent = new Intent(context, MainActivity.class);
     notificationIntent.putExtra("content", title);
     notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
     // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its extras,
     // so every visible notification opens MainActivity with the content extra of the most
     // recently posted one.
     PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
     
     notification.contentIntent = intent;
     notification.defaults |= Notification.DEFAULT_SOUND; 
     
     notification.flags |= Notification.FLAG_AUTO_CANCEL;
     notification.defaults |= Notification.DEFAULT_VIBRATE;
     
     // The cast applies before %, so the id is the clock's low 32 bits modulo 1000000, between
     // -999999 and 999999; it changes every millisecond, so successive notifications usually get
     // different ids and stack instead of replacing each other.
     manager.notify((int)System.currentTimeMillis()%1000000, notification);
	}
	
	/**
	 * Builds the same layout and tap action as showNotification, but plays the raw resource named
	 * by prompt2Say instead of the default sound.
	 */
	@SuppressWarnings("deprecation")
	private void showNotificationWithSound(Context context, String title, String prompt2Say) {
	 String notResId;
	 long when = System.currentTimeMillis();         
	 NotificationManager manager = (NotificationManager)
	 context.getSystemService(Context.NOTIFICATION_SERVICE);
	 Notification notification = new Notification(R.drawable.app_icon, title, when);
	 
	 RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.notification_main);	 
   
	 rv.setImageViewResource(R.id.ImageView1, R.drawable.app_icon);	 
     // Set a title
	 rv.setTextViewText (R.id.title1, "ILoveLuv");
     
     // Set the content
	 rv.setTextViewText (R.id.message1, title);
     
     // Set the time as content display parameter. 
     rv.setTextViewText(R.id.time1, timeText);
     
     notification.contentView = rv;
     Intent notificationIntent = new Intent(context, MainActivity.class);    
     
     notificationIntent.putExtra("content", title);
     
     notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
     
     // Same component and request code 0 as in showNotification, so both methods share and update
     // one PendingIntent.
     PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
     
     notification.contentIntent = intent;
     
     notResId = "android.resource://com.ixtalin.iloveluvlite/raw/" + prompt2Say;
     Uri notificationSound = Uri.parse (notResId);
              
     AudioManager aManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
     
     // The custom sound is attached only in normal ringer mode; silent and vibrate modes get no
     // sound.
     switch( aManager.getRingerMode() )
     {
       case AudioManager.RINGER_MODE_SILENT:	   	 
         break;
         
       case AudioManager.RINGER_MODE_VIBRATE:
         break;
         
       case AudioManager.RINGER_MODE_NORMAL:
         notification.sound = notificationSound;
         break;   	
     }
     	        
     notification.flags |= Notification.FLAG_AUTO_CANCEL;
     // Default vibration is added only in vibrate mode, so normal mode plays just the sound and
     // silent mode gets neither.
     switch( aManager.getRingerMode() )
     {
       case AudioManager.RINGER_MODE_SILENT:	   	 
         break;
         
       case AudioManager.RINGER_MODE_VIBRATE:
         notification.defaults |= Notification.DEFAULT_VIBRATE;
         break;
         
       case AudioManager.RINGER_MODE_NORMAL:
         break;   	
     }
     manager.notify((int)System.currentTimeMillis()%1000000, notification);
	}	
	
	/**
	 * Cancels the slot's previous alarm and PendingIntent taken from AppHelper, then sets a new
	 * exact wakeup broadcast with the given action and request code for the stored time tomorrow;
	 * below KitKat it does nothing, so that slot is not rescheduled.
	 */
	@SuppressLint("NewApi")
	private void scheduleDailyAlarm (Context context, String timeKey, String action, int requestCode, PendingIntent alarmIntent, AlarmManager alarmMgr) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) { 
		    if (alarmMgr!= null) {
                // If the alarm has been set, cancel it.
                alarmMgr.cancel(alarmIntent);
                if (alarmIntent !=null){
                    //Cancel alarm intent
                	alarmIntent.cancel();
                }
            }
			
		    //Set the alarm to start at the stored time tomorrow
		    Calendar alarmStartTime = Calendar.getInstance();
		    alarmStartTime.setTimeInMillis(System.currentTimeMillis());
		    // The next run is tomorrow at the "HH:mm" stored under timeKey, with "00:00"
		    // as the default. If it fires today with "07:30" stored, the next run is tomorrow at
		    // 07:30:00.000.
		    alarmStartTime.add(Calendar.DATE, 1);
		    alarmStartTime.set(Calendar.HOUR_OF_DAY, Integer.valueOf(AppHelper.prefs.getString(timeKey, "00:00").split(":")[0]));
		    alarmStartTime.set(Calendar.MINUTE, Integer.valueOf(AppHelper.prefs.getString(timeKey, "00:00").split(":")[1]));
		    alarmStartTime.set(Calendar.SECOND, 0);
		    alarmStartTime.set(Calendar.MILLISECOND, 0);
		    
		    //Create a new PendingIntent and add it to the AlarmManager
		    Intent intent = new Intent(context, AlarmReceiver.class);
		    intent.setAction(action);
		    // Request codes 112 to 115 keep the four daily alarms and the hourly one (111) from
		    // matching each other; FLAG_CANCEL_CURRENT cancels a matching earlier PendingIntent
		    // before making the new one.
		    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,requestCode,intent,PendingIntent.FLAG_CANCEL_CURRENT);
		    AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		    // setExact fires once, so the daily repetition depends on each firing calling this
		    // method again.
		    alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmStartTime.getTimeInMillis(), pendingIntent);
		   
		}
	}
	
    /**
     * Returns true and cancels the given alarm once the current moment is strictly after the date
     * stored under endAlertDayKey; a missing or empty date means this check never expires the
     * daily alarms.
     */
    private boolean isExpiredAlarm2 (PendingIntent alarmIntent, AlarmManager alarmMgr) {
    	final boolean expired;
    	final String endDateTimeStr;
	    //Check if the current date is after; that means expired for this alarm    		    
        endDateTimeStr = AppHelper.prefs.getString(AppHelper.endAlertDayKey, null);           		    
        if (endDateTimeStr == null || endDateTimeStr.equals(""))
     	   expired = false;
        else {
     	   Calendar expiresDateCal = Calendar.getInstance();
     	   Calendar curDateCal = Calendar.getInstance();
     	   try { 
    	        // If parsing fails, the error is logged and expiresDateCal keeps the moment it was
    	        // created, which the comparison then uses.
    	        expiresDateCal.setTime(AppHelper.dateFormat.parse(endDateTimeStr));
    	   } catch (ParseException e) {
    	       	Log.e("AlarmReceiver", "[line#126]:isExpiredAlarm():expiresDateCal.setTime()", e);
    	   }
	    	   
     	   expired = curDateCal.after(expiresDateCal);
    	   if (expired) {
    		    if (alarmMgr!= null){
    		        // If the alarm has been set, cancel it.
    		    	alarmMgr.cancel(alarmIntent);
    		        if (alarmIntent !=null){
    		            //Cancel alarm intent
    		        	alarmIntent.cancel();
    		        }     		        
    		    }
    		    return true;     	     		   
           }
        }
        return false;
	}
	
	@SuppressLint("NewApi")
	@Override  
    public void onReceive(Context context, Intent intent) {
		// Set before anything else, so every read in this receiver and its helpers uses the
		// AutoKeys file whichever activity ran before.
		AppHelper.prefs = context.getSharedPreferences("AutoKeys", Context.MODE_PRIVATE);
		
		String action = intent.getAction();
		
		// Hourly alarm: it ends only after both the stored end date and the stored end hour and
		// minute have passed.
		if (actionAlarm.equals(action)) {
			final boolean expired;
			
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
			String currentDateTime = sdf.format(Calendar.getInstance().getTime());
			// Splitting "18:45" gives nowHour 18 and nowMinute 45.
			final String [] curTime = currentDateTime.split(":");
			int nowHour = Integer.valueOf(curTime[0]);
			int nowMinute = Integer.valueOf(curTime[1]);
			// Read the stored end hour and minute of the alarm
			AppHelper.endAlarmHour = AppHelper.prefs.getInt(AppHelper.endAlarmHourKey, 0);
			AppHelper.endAlarmMinute = AppHelper.prefs.getInt(AppHelper.endAlarmMinuteKey, 0);
	        //Check if the current date time is after; that means expired for this alarm    	
	        final String endDateStr = AppHelper.prefs.getString(AppHelper.endAlarmDateKey, null);	        		            		    
	        // A missing or blank end date means the hourly alarm never expires.
	        if (endDateStr == null || endDateStr.trim().equalsIgnoreCase( "" )) 
		    	 expired = false;
            else {	           	    	    	   
            	final Calendar endDateCal = Calendar.getInstance();
        	    final Calendar curDateCal = Calendar.getInstance();
				try { 
					endDateCal.setTime(AppHelper.dateTimeFormat.parse(endDateStr));
				} catch (ParseException e) {
					Log.e("AlarmReceiver", "[line#056]:onReceive():endDateCal.setTime()", e);
				}
        	    // With end 18:30 and now 18:45, hours are equal and 30 <= 45, so it has expired;
        	    // at 17:59 neither test holds, so it goes on.
        	    if (curDateCal.after(endDateCal)) { 
                	   //Check if current hour and min is also after or at the same time of end alert day
                   expired = ( ((AppHelper.endAlarmHour < nowHour) || ((AppHelper.endAlarmHour == nowHour) && (AppHelper.endAlarmMinute <= nowMinute))) ? true : false);
                   if (expired) {
                	   // Cancels the hourly references stored when the alarm was last set; the
                	   // return then skips rescheduling and the notification.
                	   if(AppHelper.hourlyAlarmManager != null){
                           // If the alarm has been set, cancel it.
                           AppHelper.hourlyAlarmManager.cancel(AppHelper.hourlyAlarmIntent);
                           if (AppHelper.hourlyAlarmIntent !=null){
                               //Cancel pending intent
                               AppHelper.hourlyAlarmIntent.cancel();
                           }
                       }
                	   
                	   return;
                   }
            	} else
            		expired = false;
	        }
	        
	        if (expired == false) {    
	        	
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) { 
		        Calendar calendar = Calendar.getInstance();
				// Adds an hour, then sets the stored minute: at 14:50 with minute 5 the next run
				// is 15:05:00.000, and with the default 0 it is 15:00.
				calendar.add(Calendar.HOUR_OF_DAY,1);
		        calendar.set(Calendar.MINUTE, AppHelper.prefs.getInt(AppHelper.globalOnceTimerMinuteKey, 0));
		        calendar.set(Calendar.SECOND, 0);
		        calendar.set(Calendar.MILLISECOND, 0);
		        
		        Intent intentFirst = new Intent(context, AlarmReceiver.class);
		        intentFirst.setAction(actionAlarm);       
		        // Stored back in AppHelper so a later expired firing can cancel this exact
		        // PendingIntent.
		        AppHelper.hourlyAlarmIntent = PendingIntent.getBroadcast(context, 111, intentFirst, PendingIntent.FLAG_CANCEL_CURRENT);
		        
				AppHelper.hourlyAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	            AppHelper.hourlyAlarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AppHelper.hourlyAlarmIntent);
				
			}	
	        // Runs even below KitKat, where no next hourly alarm was set.
	        showRandomNotification(context);				
		}		
	  }
	  else if (actionFirst.equals(action)) {			
		    // Each daily slot checks expiry, reschedules itself from its own time key and request
		    // code, then posts a prompt; once expired it is cancelled and nothing is shown.
		    if (!isExpiredAlarm2(AppHelper.firstDailyAlarmIntent, AppHelper.firstDailyAlarmManager)){
		    	scheduleDailyAlarm(context, AppHelper.everyTimesOneKey, actionFirst, 112, AppHelper.firstDailyAlarmIntent, AppHelper.firstDailyAlarmManager);	            
				showRandomNotification(context);		    			    			
		    } 	
	  }
	  else if (actionSecond.equals(action)) {
		  if (!isExpiredAlarm2(AppHelper.secondDailyAlarmIntent, AppHelper.secondDailyAlarmManager)){
			  scheduleDailyAlarm(context, AppHelper.everyTimesTwoKey, actionSecond, 113, AppHelper.secondDailyAlarmIntent, AppHelper.secondDailyAlarmManager);                      
			  showRandomNotification(context);
		  }
	      
	  } else if (actionThird.equals(action)) {
		  if (!isExpiredAlarm2(AppHelper.thirdDailyAlarmIntent, AppHelper.thirdDailyAlarmManager)){
			  scheduleDailyAlarm(context, AppHelper.everyTimesThreeKey, actionThird, 114, AppHelper.thirdDailyAlarmIntent, AppHelper.thirdDailyAlarmManager);                      
			  showRandomNotification(context);
		  }
	  } else if (actionFourth.equals(action)) {
		  if (!isExpiredAlarm2(AppHelper.fourthDailyAlarmIntent, AppHelper.fourthDailyAlarmManager)){
	       	  scheduleDailyAlarm(context, AppHelper.everyTimesFourKey, actionFourth, 115, AppHelper.fourthDailyAlarmIntent, AppHelper.fourthDailyAlarmManager);                      
	       	  showRandomNotification(context);
	      }
 	  } 	  
	}
}
