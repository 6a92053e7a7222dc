/*
 * Holds process-wide static state that the app's screens share: the preferences handle, alarm
 * managers with their pending intents, schedule flags and times, list buffers, date formats and
 * preference key names. Expiry works in two steps. checkAndBlockExpired compares the saved end
 * date with today, writes a Block or None marker, clears the show flag and may set appBlocked.
 * handleExpiredPopup later reads that marker and shows a message only when other code has set the
 * show flag true. prefs must be assigned before either expiry method runs, since both read it
 * directly.
 */
package com.ixtalin.iloveluvlite;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AppHelper 
{
	/**
	 * Read and written by the expiry methods with no null check, so it must be set before they are
	 * called.
	 */
	public static SharedPreferences prefs;
	public static AlarmManager hourlyAlarmManager;
	public static PendingIntent hourlyAlarmIntent;
	public static AlarmManager firstDailyAlarmManager;
	public static PendingIntent firstDailyAlarmIntent;
	public static AlarmManager secondDailyAlarmManager;
	public static PendingIntent secondDailyAlarmIntent;
	public static AlarmManager thirdDailyAlarmManager;
	public static PendingIntent thirdDailyAlarmIntent;
	public static AlarmManager fourthDailyAlarmManager;
	public static PendingIntent fourthDailyAlarmIntent;
	/**
	 * SimpleDateFormat instances are not thread-safe, so these shared formatters should be used
	 * from one thread at a time.
	 */
	public static final SimpleDateFormat isoDateTimeFormat= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
	/**
	 * Day-first pattern that parses the end date stored under endAlertDayKey and cuts today down
	 * to midnight in checkAndBlockExpired.
	 */
	public static final SimpleDateFormat dateFormat= new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
	public static final SimpleDateFormat dateTimeFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
	
	
	public static boolean promptAudio = false;
	public static boolean autoAudio = false;
	public static boolean autoEnabled = false;
	public static boolean everyDayMode = false;
	public static boolean scheduleSaved = false;
	/**
	 * Set true by checkAndBlockExpired when the end date is today or earlier; nothing in this
	 * class sets it back to false.
	 */
	public static boolean appBlocked = false;

	public static int onceTimerMinute = 0;
	public static int slotTwo = 0;
	public static int slotThree = 0;
	public static int slotFour = 0;
	public static int slotFive = 0;
	public static int slotSix = 0;
	public static int slotSeven = 0;
	public static int slotEight = 0;
	public static int startAlarmHour = 0;
	public static int startAlarmMinute = 0;
	public static int endAlarmHour = 0;
	public static int endAlarmMinute = 0;
	public static int everyTimeOneHour = 0;
	public static int everyTimeOneMinute = 0;
	public static int everyTimeTwoHour = 0;
	public static int everyTimeFourMinute = 0;
	public static int everyTimeTwoMinute = 0;
	public static int everyTimeThreeHour = 0;
	public static int everyTimeThreeMinute = 0;
	public static int everyTimeFourHour = 0;
	
	public static ArrayList promptRecords = new ArrayList();
	public static ArrayList promptEntries = new ArrayList();
	public static ArrayList autoRecords = new ArrayList();
	public static ArrayList autoEntries = new ArrayList();
	public static ArrayList reminderPrompts = new ArrayList();
	public static ArrayList notificationPrompts = new ArrayList();
	
	/**
	 * Finds the first known phrase in the text and returns its spelled-out index. Checks run in a
	 * fixed order, so the earliest match wins; text containing radiate love returns three. Text
	 * matching no phrase returns zero, the same as the first phrase. numberedText must not be
	 * null, because indexOf is called on it.
	 */
	public static String wordForPrompt(String numberedText)
	{
		String word = "zero";
		
		if (numberedText.indexOf("I am positive") != -1)
		{
			word = "zero";
		}
		else if (numberedText.indexOf("loved in abundance") != -1)
		{
			word = "one";
		}
		else if (numberedText.indexOf("Love surrounds me") != -1)
		{
			word = "two";
		}
		else if (numberedText.indexOf("radiate love") != -1)
		{
			word = "three";
		}
		else if (numberedText.indexOf("incredible relationships") != -1)
		{
			word = "four";
		}
		else if (numberedText.indexOf("grateful for all the") != -1)
		{
			word = "five";
		}
		else if (numberedText.indexOf("approve of myself totally") != -1)
		{
			word = "six";
		}
		else if (numberedText.indexOf("and effortlessly") != -1)
		{
			word = "seven";
		}
		else if (numberedText.indexOf("I experience love") != -1)
		{
			word = "eight";
		}
		else if (numberedText.indexOf("caring and loving") != -1)
		{
			word = "nine";
		}
		
		return word;
	}
	
	
	
	/**
	 * Builds a cancellable alert whose single OK button runs DismissOnOkListener, which only
	 * cancels the dialog.
	 */
	public static void showMessageDialog(Context context, String title, String msg) 
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setTitle(title);  
	    builder.setMessage(msg);
	    builder.setCancelable(true);

	    builder.setPositiveButton("OK", new DismissOnOkListener());
	    
	    builder.show();
	}
	
	
	/**
	 * Returns true and sets appBlocked when the stored end date is today or earlier. An end date
	 * equal to today gives a difference of 0 days and counts as expired; one day later gives 1 and
	 * writes None. A missing or blank end date also writes None. Every path clears the show flag
	 * before committing.
	 */
	public static boolean checkAndBlockExpired(Context context)
	{
		boolean flag = false;
		
		String endAlarmDate = AppHelper.prefs.getString(AppHelper.endAlertDayKey, null);
		
		if(endAlarmDate != null && !endAlarmDate.trim().equalsIgnoreCase(""))
        {
        	int numberOfDays = 0;
        	
        	Date dateOne = null;
        	Date dateTwo = null;
        	
        	Calendar cal1 = Calendar.getInstance();
        	
        	try 
			{
        		dateOne = AppHelper.dateFormat.parse(endAlarmDate);
        		// Formatting today and parsing it back drops the time of day, so both dates sit at
        		// midnight and differ by whole days.
        		dateTwo =  AppHelper.dateFormat.parse(AppHelper.dateFormat.format(cal1.getTime()));
			} 
			catch (ParseException e1) 
			{
				e1.printStackTrace();
			}
			
        	// The editor is opened before the branch so both outcomes share the cleared show flag,
        	// and each branch commits its own marker.
        	SharedPreferences.Editor editor = AppHelper.prefs.edit();
			editor.putBoolean(AppHelper.openExpirePopupShowKey, false);
			
        	long diff = dateOne.getTime() - dateTwo.getTime();
        	
			// A day is 86,400,000 ms, and integer division drops any partial day, so 86,400,000 /
			// 86,400,000 gives 1.
			numberOfDays = (int) (diff / (1000 * 60 * 60 * 24));
			if(numberOfDays <= 0)
			{
				editor.putString(AppHelper.openExpirePopupKey, "Block");
				editor.commit();
				
				appBlocked = true;
				
				flag = true;
			}
			else
			{
				editor.putString(AppHelper.openExpirePopupKey, "None");
				editor.commit();
			}
			
        }
		
		else
        {
			SharedPreferences.Editor editor = AppHelper.prefs.edit();
			editor.putBoolean(AppHelper.openExpirePopupShowKey, false);
			editor.putString(AppHelper.openExpirePopupKey, "None");
			editor.commit();
        }
		
		return flag;
	}
	
	/**
	 * Works like showMessageDialog, but OK also finishes the screen, so context must be an
	 * Activity or the cast in FinishOnOkListener throws.
	 */
	public static void showFinishDialog(Context context, String title, String msg) 
	{
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setTitle(title);  
	    builder.setMessage(msg);
	    builder.setCancelable(true);

	    builder.setPositiveButton("OK", new FinishOnOkListener(context));
	    
	    builder.show();
	}
	
	
	/**
	 * Reads the marker written by checkAndBlockExpired. When it is Block, the message is shown and
	 * true returned only if the show flag is true, and the flag is then cleared either way, so the
	 * message appears once each time the flag is set. Any other marker returns false and writes
	 * nothing.
	 */
	public static boolean handleExpiredPopup(Context context)
	{
		boolean isBlocked = false;
		
		String blockTxt = AppHelper.prefs.getString(AppHelper.openExpirePopupKey, "None");
     	if(blockTxt.equalsIgnoreCase("Block"))
     	{
     		boolean show = AppHelper.prefs.getBoolean(AppHelper.openExpirePopupShowKey, false);
         	if(show)
         	{
         		AppHelper.showMessageDialog(context, "", "Your frequency setup has expired. Please setup the frequency for auto prompt.");
         		isBlocked = true;
         	}
     		
     		SharedPreferences.Editor editor = AppHelper.prefs.edit();
     		editor.putBoolean(AppHelper.openExpirePopupShowKey, false);
     		editor.commit();
     	}
     	
     	return isBlocked;
	}
    
    /**
     * Shows an untitled dialog from sd_normal_dialog with the message in alertMsgTxt. Back presses
     * and outside touches are disabled, so button1 is the only way to close it.
     */
    public static void showCustomDialog(Context context, String title, String message)
    {
    	final Dialog dialog = new Dialog(context);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setContentView(R.layout.sd_normal_dialog);
				
	 	Button btnOk = (Button) dialog.findViewById(R.id.button1);
	 	TextView msgTxt = (TextView) dialog.findViewById(R.id.alertMsgTxt);
	 	msgTxt.setText(message);
			
		btnOk.setOnClickListener(new CloseDialogListener(dialog));

		dialog.show();
    }
    
    
    /**
     * Works out the diagonal in inches from pixel size over densityDpi. For example, 1080x1920 at
     * 480 dpi gives 2.25 by 4 inches and sqrt(5.0625 + 16) ≈ 4.59, which returns false. context
     * must be an Activity for the cast.
     */
    public static boolean isLargeScreen(Context context) 
	{
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		float screenWidth = dm.widthPixels;
		float screenHeight = dm.heightPixels;
		float dens = dm.densityDpi;
		double wi = (double) screenWidth / (double) dens;
		double hi = (double) screenHeight / (double) dens;
		double x = Math.pow(wi, 2.0D);
		double y = Math.pow(hi, 2.0D);
		double screenInches = Math.sqrt(y + x);
		
		return screenInches >= 5.5D;
	}
    
    /**
     * Shows a non-cancellable view_dialog_box with its title fixed to Saved; only btnOk, through
     * ConfirmDismissListener, closes it.
     */
    public static void showSavedDialog(Context context, String status, String message)
	{
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		
		dialog.setContentView(R.layout.view_dialog_box);
		
		TextView txtTitle= (TextView)dialog.findViewById(R.id.txtDiaTitle);
		txtTitle.setText("Saved");
		
		Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
		btnOk.setOnClickListener(new ConfirmDismissListener(dialog));

		dialog.show();
	}
  
	/**
	 * Key names for SharedPreferences entries; renaming a string leaves values already saved under
	 * the old name unread.
	 */
	public static String promptTextKey = "selectPromptText";
	public static String autoTextKey = "selectAutoText";
	public static String autoAudioKey = "selectAutoAudio";
	public static String autoCheckBoxKey = "selectAutoCheckBox";
	public static String everyTimesKey = "listEveryTimes";
	public static String everyTimesOneKey = "listEveryTimesOne";
	public static String everyTimesTwoKey = "listEveryTimesTwo";
	public static String everyTimesThreeKey = "listEveryTimesThree";
	public static String everyTimesFourKey = "listEveryTimesFour";
	public static String endAlertDayKey = "endAlertDay";
	public static String reminderRadioTextKey = "settingReminderRadioText";
	public static String onceTimesOneKey = "OnceTimesOne";
	public static String onceTimesTwoKey = "OnceTimesTwo";
	
	public static String stopAlarmKey = "stopAlram";
	public static String endAlarmHourKey = "endAlarmHour";
	public static String endAlarmMinuteKey = "endAlarmMinute";
	public static String startAlarmHourKey = "startAlarmHour";
	public static String endAlarmDateKey = "endAlarmDate";
	
	public static String globalOnceTimerMinuteKey = "globalOnceTimerMainMinute";
	public static String expireAppKey = "expireApp";
	
	public static String expireDayAppKey = "expireDayApp";

	public static boolean rescheduleOnStart = false;
	
	/**
	 * The marker holds Block or None and the show flag gates the expiry popup; both are written by
	 * checkAndBlockExpired and read by handleExpiredPopup.
	 */
	public static String openExpirePopupKey = "OPENEXPIREPOPUP";
	public static String openExpirePopupShowKey = "OPENEXPIREPOPUPSHOW";
	
	public static String quitAppKey = "ISQUITAPP";
}
