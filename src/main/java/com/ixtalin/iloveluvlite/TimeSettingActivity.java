/*
 * Lets the user choose one of two reminder schemes, store it in the shared AppHelper.prefs, and
 * arm AlarmManager broadcasts to AlarmReceiver. The first scheme is a minute of the hour,
 * optionally limited to a start/end window. The second is up to four fixed daily times with an
 * optional end date. onCreate binds the views and routes every click to onClick, and onResume
 * calls loadSettings to put stored values back on screen. The save button calls saveSchedule,
 * which validates the input, commits preferences, cancels each alarm AppHelper still holds, and
 * arms new ones. Picker and dialog callbacks are separate listener classes that receive this
 * activity.
 */
package com.ixtalin.iloveluvlite;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * This activity is registered as the click listener for every interactive view in onCreate, so
 * onClick tells the views apart by reference.
 */
public class TimeSettingActivity extends Activity implements
		View.OnClickListener {

	/**
	 * A new spinner is built on each save. Every validation failure in saveSchedule dismisses it
	 * before showing its message, while the scheduling paths leave it showing when saveSchedule
	 * returns.
	 */
	public ProgressDialog savingDialog;

	private ImageView backButton;
	private ImageView homeButton;
	private TextView homeLabel;
	private ImageView saveButton;

	/**
	 * These are the mode selectors. saveSchedule branches on which one is checked and stores the
	 * choice as a boolean under reminderRadioTextKey, true for radioEvery.
	 */
	RadioButton radioOnce;
	RadioButton radioEvery;
	
	/**
	 * The button texts are the only copy of the user's input until saveSchedule parses it.
	 * onceTimer holds the two-digit minute, onceTimerOne and onceTimerTwo hold the optional window
	 * bounds as hour:minute text, datePickerButton holds the end date, and the everyTimer buttons
	 * hold the daily times.
	 */
	Button onceTimer;
	Button datePickerButton;
	Button onceTimerOne;
	Button onceTimerTwo;
	Button everyTimerOne;
	Button everyTimerTwo;
	Button everyTimerThree;
	Button everyTimerFour;

	/**
	 * These hold today's date and the current time, captured in onClick to seed the picker
	 * dialogs.
	 */
	private int pickedYear;
	private int pickedMonth;
	private int pickedDay;

	private int pickedHour;
	private int pickedMinute;

	/**
	 * The wall-clock hour and minute are taken at save time, and both scheduling branches compare
	 * the stored times against them.
	 */
	private int currentHour;
	private int currentMinute;

	/**
	 * This is the hour of day for the next hourly trigger. It reaches 24 when saving at 23:50 for
	 * minute 10, and the default lenient Calendar turns that into 00:10 of the next day.
	 */
	private int scheduledHour = 0;

	/**
	 * Each daily slot has its own day of month. It starts at today and is raised by one when that
	 * slot's time has already passed today.
	 */
	private int dayOne;
	private int dayTwo;
	private int dayThree;
	private int dayFour;

	/**
	 * These are the trigger instants for the four daily slots. A given save builds a fresh
	 * Calendar only for slots with non-empty text, and only those reach AlarmManager.
	 */
	private Calendar firstTimeCalendar;
	private Calendar secondTimeCalendar;
	private Calendar thirdTimeCalendar;
	private Calendar fourthTimeCalendar;

	/**
	 * changed is set by mode switches and showMinutePicker, and it makes handleExit ask before
	 * leaving. While confirmShown is true, handleExit does nothing for a changed screen.
	 */
	boolean changed = false;
	boolean confirmShown = false;

	/**
	 * Each daily slot's hour is kept here. Every branch of the per-slot computation ends with the
	 * value equal to the slot's own hour.
	 */
	private int everyHourOne = 0;
	private int everyHourTwo = 0;
	private int everyHourThree = 0;
	private int everyHourFour = 0;

	/**
	 * The four daily-time texts are copied here once per save, so the duplicate check, the parsing
	 * and the storage all see the same text.
	 */
	private String everyTimeOneText = "";
	private String everyTimeTwoText = "";
	private String everyTimeThreeText = "";
	private String everyTimeFourText = "";
	
	int pickCount = 0;
	String pickedMinuteText = "";


	/**
	 * Returns today's date, or tomorrow's when wantNextDay is set, with the clock set to
	 * hour:minute and zero seconds. For example, a call at 22:00 with 7, 30, true yields tomorrow
	 * at 07:30:00.000.
	 */
	public static Date buildDate(int hour, int minute,boolean wantNextDay) {
        Calendar cal = Calendar.getInstance();
        if(wantNextDay)
		{
			// Calendar.add carries the day across month and year ends, so the 31st of December
			// plus one becomes the 1st of January.
			cal.add(Calendar.DATE, +1);
		}
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0); 
        return cal.getTime();
	}

	/**
	 * Saving runs in four steps. First the enabled prompts are copied and stored. Then the checked
	 * mode's fields are validated, and each failure dismisses the spinner and shows a message.
	 * Next the preferences are committed. Finally every held alarm is cancelled and new ones are
	 * armed before a runnable carrying nextPage is posted.
	 */
	@SuppressLint("NewApi")
	final void saveSchedule(String nextPage) {
		// The spinner cannot be cancelled by back or outside taps, so it stays up for the whole
		// save.
		savingDialog = new ProgressDialog(TimeSettingActivity.this);
		savingDialog.setCancelable(false);
		savingDialog.setCanceledOnTouchOutside(false);
		savingDialog.setMessage("Saving ...");
		savingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		savingDialog.show();

		// reminderPrompts is rebuilt from scratch as the enabled subset of autoEntries. Its indexes
		// run 0..size-1 with no gaps, and the isEnabled test in the write loop always holds.
		if (AppHelper.reminderPrompts.size() > 0) {
			AppHelper.reminderPrompts.clear();
		}

		for (int f = 0; f < AppHelper.autoEntries.size(); f++) {
			if (((TextToggleEntry) AppHelper.autoEntries.get(f)).isEnabled()) {
				TextToggleRecord rec = new TextToggleRecord();
				rec.setText(((TextToggleEntry) AppHelper.autoEntries.get(f))
						.getText());
				rec.setEnabled(((TextToggleEntry) AppHelper.autoEntries.get(f))
						.isEnabled());
				AppHelper.reminderPrompts.add(rec);
			}
		}

		// Old indexed keys are removed in the same editor that then writes the new ones, so a
		// shorter list leaves no stale entries. With an old size of 5 and a new size of 3, indexes
		// 0 to 2 are rewritten and 3 and 4 are gone.
		SharedPreferences.Editor autoKeysEditor = AppHelper.prefs.edit();

		int oldSize = AppHelper.prefs.getInt("AutoKeys_size", 0);

		for (int k = 0; k < oldSize; k++) {
			autoKeysEditor.remove("AutoKeys_name" + k);
			autoKeysEditor.remove("AutoKeys_check" + k);
		}

		for (int s = 0; s < AppHelper.reminderPrompts.size(); s++) {
			if (((TextToggleRecord) AppHelper.reminderPrompts.get(s))
					.isEnabled()) {
				autoKeysEditor.putString("AutoKeys_name" + s,
						((TextToggleRecord) AppHelper.reminderPrompts.get(s))
								.getText());
				autoKeysEditor.putBoolean("AutoKeys_check" + s,
						((TextToggleRecord) AppHelper.reminderPrompts.get(s))
								.isEnabled());
			}
		}

		autoKeysEditor.putInt("AutoKeys_size", AppHelper.reminderPrompts.size());
		autoKeysEditor.commit();

		// This is the minute-of-hour mode.
		if (radioOnce.isChecked()) {
			Date startTime = null;
			Date endTime = null;
			// An empty minute means none was picked, so the save stops here with the spinner
			// dismissed.
			if (onceTimer.getText().toString().equalsIgnoreCase("")) {
				if (savingDialog.isShowing()) {
						savingDialog.dismiss();
				}
				AppHelper.showMessageDialog(TimeSettingActivity.this, "",
						"Please enter all required fields");
			} else {
				// The minute text comes from the picker in two-digit form, so "05" parses to 5.
				AppHelper.onceTimerMinute = Integer.valueOf(onceTimer.getText().toString());
				SharedPreferences.Editor minuteEditor = AppHelper.prefs.edit();
				minuteEditor.putInt(AppHelper.globalOnceTimerMinuteKey, AppHelper.onceTimerMinute);
				minuteEditor.commit();

				SharedPreferences.Editor modeEditor = AppHelper.prefs.edit();
				modeEditor.putBoolean(AppHelper.reminderRadioTextKey, false);
				modeEditor.commit();

				// The window start is optional. The text splits at the colon into the hour at [0]
				// and the minute at [1], but only the start hour is written to preferences.
				if (!onceTimerOne.getText().toString().equalsIgnoreCase("")) {
					String hoursArray1[] = onceTimerOne.getText().toString()
							.split(":");
					AppHelper.startAlarmHour = Integer.valueOf(hoursArray1[0]);
					AppHelper.startAlarmMinute = Integer.valueOf(hoursArray1[1]);
					SharedPreferences.Editor startEditor = AppHelper.prefs
							.edit();
					startEditor.putInt(AppHelper.startAlarmHourKey, AppHelper.startAlarmHour);
					startEditor.commit();
				} else {

					AppHelper.startAlarmHour = 0;
					AppHelper.startAlarmMinute = 0;
					SharedPreferences.Editor startEditor = AppHelper.prefs
							.edit();
					// -1 marks "no start hour", as saveSettings and MainActivity read it.
					startEditor.putInt(AppHelper.startAlarmHourKey, -1);
					startEditor.commit();

				}

				if (!onceTimerTwo.getText().toString().equalsIgnoreCase("")) {
					String hoursArray2[] = onceTimerTwo.getText().toString()
							.split(":");
					AppHelper.endAlarmHour = Integer.valueOf(hoursArray2[0]);
					AppHelper.endAlarmMinute = Integer.valueOf(hoursArray2[1]);

					if (!onceTimerOne.getText().toString()
							.equalsIgnoreCase("")) {

						// startTime is built only when a start is present. Otherwise it stays
						// null, which skips both the next-day correction and the window check
						// below.
						startTime = buildDate(AppHelper.startAlarmHour, AppHelper.startAlarmMinute,false);
						
					}

					endTime = buildDate(AppHelper.endAlarmHour, AppHelper.endAlarmMinute,false);

					// A window that crosses midnight is handled here. With a start of 22:00 and an
					// end of 06:00, both dates first fall on today, the start is after the end,
					// and the end moves to tomorrow at 06:00.
					if (startTime != null && endTime != null) {
							if (startTime.after(endTime)) {
							endTime = buildDate(AppHelper.endAlarmHour, AppHelper.endAlarmMinute,true);
						}
					}

					// The formatted end includes the date, so the stored value carries the
					// next-day roll.
					String endTimeString = AppHelper.dateTimeFormat
							.format(endTime);
					SharedPreferences.Editor endEditor = AppHelper.prefs
							.edit();
					endEditor.putInt(AppHelper.endAlarmHourKey, AppHelper.endAlarmHour);
					endEditor.putInt(AppHelper.endAlarmMinuteKey, AppHelper.endAlarmMinute);
					endEditor.putString(AppHelper.endAlarmDateKey, endTimeString);
					endEditor.commit();

				} else {
					AppHelper.endAlarmHour = 0;
					AppHelper.endAlarmMinute = 0;

					SharedPreferences.Editor endEditor = AppHelper.prefs
							.edit();
					endEditor.putInt(AppHelper.endAlarmHourKey, AppHelper.endAlarmHour);
					endEditor.putInt(AppHelper.endAlarmMinuteKey, AppHelper.endAlarmMinute);
					// Passing null to putString has the same effect as removing the key.
					endEditor.putString(AppHelper.endAlarmDateKey, null);
					endEditor.commit();
				}

				// a window shorter than an hour that does not contain the reminder minute
				if (!onceTimerOne.getText().toString().equalsIgnoreCase("")
						&& !onceTimerTwo.getText().toString()
								.equalsIgnoreCase("")
						&& endTime != null && startTime != null
						&& (endTime.getTime() - startTime.getTime()) / 1000 / 60 < 60
						&& (AppHelper.onceTimerMinute <= AppHelper.startAlarmMinute || AppHelper.onceTimerMinute >= AppHelper.endAlarmMinute)) {

								// For example, a window from 10:15 to 10:45 lasts 30 minutes, and
								// a reminder minute of 10 (at most 15) or 50 (at least 45) never
								// falls inside it. In that case nothing is armed, although the
								// minute, mode and window values written above remain committed. A
								// minute of 30 passes the check and scheduling continues.
								if (savingDialog.isShowing()) {
										savingDialog.dismiss();
								}
								final Dialog dialog1 = new Dialog(
										TimeSettingActivity.this);
								dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
								dialog1.setCancelable(false);
								dialog1.setCanceledOnTouchOutside(false);
								dialog1.setContentView(R.layout.view_dialog_box);
								TextView diaTitle = (TextView) dialog1
										.findViewById(R.id.txtDiaTitle);
								diaTitle.setText("No reminders scheduled");
								Button okBtn = (Button) dialog1
										.findViewById(R.id.btnOk);
								okBtn.setOnClickListener(new NavigateAutoActivityListener(
										TimeSettingActivity.this, dialog1));
								dialog1.show();

				} else {

					// The raw window texts are stored, with an empty string when absent, and
					// loadSettings shows them back unchanged.
					SharedPreferences.Editor onceTimesEditor = AppHelper.prefs
							.edit();
					if (!onceTimerOne.getText().toString().equalsIgnoreCase("")) {
						onceTimesEditor.putString(AppHelper.onceTimesOneKey,
								onceTimerOne.getText().toString());
					} else {
						onceTimesEditor.putString(AppHelper.onceTimesOneKey, "");
					}
					if (!onceTimerTwo.getText().toString().equalsIgnoreCase("")) {
						onceTimesEditor.putString(AppHelper.onceTimesTwoKey,
								onceTimerTwo.getText().toString());
					} else {
						onceTimesEditor.putString(AppHelper.onceTimesTwoKey, "");
					}
					onceTimesEditor.commit();

					Calendar calendar = Calendar.getInstance();
					currentHour = calendar.get(Calendar.HOUR_OF_DAY);
					currentMinute = calendar.get(Calendar.MINUTE);

					// hour of the first hourly reminder
					if (currentHour < AppHelper.startAlarmHour) {
						// Because the current hour is below the start hour in this branch,
						// hourDiff is positive and scheduledHour becomes the start hour or the
						// hour after it. At 08:10 with a 09:30 start, minute 45 gives 9, because
						// 09:45 lies after the start. Minute 15 gives 10, because 09:15 would come
						// before the start.
						int hourDiff = AppHelper.startAlarmHour - currentHour;
						if (hourDiff > 0) {
							if (AppHelper.onceTimerMinute > AppHelper.startAlarmMinute) {
								scheduledHour = hourDiff + currentHour;
							} else {
								scheduledHour = hourDiff + currentHour + 1;
							}
						} else {
							scheduledHour = hourDiff + currentHour;
						}
					} else if (currentMinute < AppHelper.onceTimerMinute) {
						scheduledHour = currentHour;
					} else {
						scheduledHour = currentHour + 1;
					}

					// The trigger is built from the current instant with the hour and minute
					// replaced and the seconds zeroed.
					Calendar onceTimeCalendar = Calendar.getInstance();
					onceTimeCalendar.setTimeInMillis(System
							.currentTimeMillis());
					onceTimeCalendar.set(Calendar.HOUR_OF_DAY, scheduledHour);
					// Read back from the value committed above, so this equals AppHelper.onceTimerMinute.
					onceTimeCalendar.set(Calendar.MINUTE, AppHelper.prefs.getInt(
							AppHelper.globalOnceTimerMinuteKey, 0));
					onceTimeCalendar.set(Calendar.SECOND, 0);
					onceTimeCalendar.set(Calendar.MILLISECOND, 0);

					AppHelper.scheduleSaved = true;

					// Every alarm held in AppHelper is cancelled before arming, the hourly one and
					// the four daily ones alike. This means saving in one mode also drops alarms
					// armed in the other. Each PendingIntent is also cancelled itself, not just
					// unregistered from its manager.
					if (AppHelper.hourlyAlarmManager != null) {
						AppHelper.hourlyAlarmManager
								.cancel(AppHelper.hourlyAlarmIntent);
						if (AppHelper.hourlyAlarmIntent != null) {
							AppHelper.hourlyAlarmIntent.cancel();
						}
					}
					if (AppHelper.firstDailyAlarmManager != null) {
						AppHelper.firstDailyAlarmManager
								.cancel(AppHelper.firstDailyAlarmIntent);
						if (AppHelper.firstDailyAlarmIntent != null) {
							AppHelper.firstDailyAlarmIntent.cancel();
						}
					}
					if (AppHelper.secondDailyAlarmManager != null) {
						AppHelper.secondDailyAlarmManager
								.cancel(AppHelper.secondDailyAlarmIntent);
						if (AppHelper.secondDailyAlarmIntent != null) {
							AppHelper.secondDailyAlarmIntent.cancel();
						}
					}
					if (AppHelper.thirdDailyAlarmManager != null) {
						AppHelper.thirdDailyAlarmManager
								.cancel(AppHelper.thirdDailyAlarmIntent);
						if (AppHelper.thirdDailyAlarmIntent != null) {
							AppHelper.thirdDailyAlarmIntent.cancel();
						}
					}
					if (AppHelper.fourthDailyAlarmManager != null) {
						AppHelper.fourthDailyAlarmManager
								.cancel(AppHelper.fourthDailyAlarmIntent);
						if (AppHelper.fourthDailyAlarmIntent != null) {
							AppHelper.fourthDailyAlarmIntent.cancel();
						}
					}

					// The minute-of-hour mode has no end date, so the key is cleared.
					SharedPreferences.Editor endDayEditor = AppHelper.prefs
							.edit();
					endDayEditor.putString(AppHelper.endAlertDayKey, null);
					endDayEditor.commit();

					Intent alarmIntent = new Intent(
							TimeSettingActivity.this, AlarmReceiver.class);
					alarmIntent.setAction("com.ixtalin.alarm.ACTION");

					// Request code 111 and the action string identify the hourly broadcast.
					// FLAG_CANCEL_CURRENT cancels any existing matching PendingIntent before
					// creating this one.
					AppHelper.hourlyAlarmIntent = PendingIntent.getBroadcast(
							TimeSettingActivity.this, 111,
							alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);
					AppHelper.hourlyAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
					// From KitKat on, setExact arms a single exact trigger with no repeat. Earlier
					// releases get setRepeating every hour from the same first instant.
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
					{
						AppHelper.hourlyAlarmManager.setExact(AlarmManager.RTC_WAKEUP,onceTimeCalendar.getTimeInMillis(), AppHelper.hourlyAlarmIntent);
					}
					else
					{
						AppHelper.hourlyAlarmManager.setRepeating(
							AlarmManager.RTC_WAKEUP,
							onceTimeCalendar.getTimeInMillis(),
							AlarmManager.INTERVAL_HOUR, AppHelper.hourlyAlarmIntent);
					}

					// The next step runs one second later through a Handler on the calling thread,
					// carrying nextPage.
					new Handler().postDelayed(new ShowMessageRunnable(TimeSettingActivity.this, nextPage), 1000);
				}

			}
		} else if (radioEvery.isChecked()) {

			// This is the daily-times mode. The mode is stored as true and the minute as -1, which
			// loadSettings reads as no minute.
			SharedPreferences.Editor modeEditor = AppHelper.prefs.edit();
			modeEditor.putBoolean(AppHelper.reminderRadioTextKey, true);
			modeEditor.commit();

			SharedPreferences.Editor minuteEditor = AppHelper.prefs.edit();
			minuteEditor.putInt(AppHelper.globalOnceTimerMinuteKey, -1);
			minuteEditor.commit();

			// An empty end date skips this check. Formatting and re-parsing the current time keeps
			// only what dateFormat holds. When the format holds only the date, picking today
			// passes and only earlier days are refused.
			if (!datePickerButton.getText().toString().equalsIgnoreCase("")) {
				String dateText = datePickerButton.getText().toString();
				Calendar pickDate = Calendar.getInstance();
				Calendar current = Calendar.getInstance();
				try {
					pickDate.setTime(AppHelper.dateFormat.parse(dateText));
					current.setTime(AppHelper.dateFormat.parse(AppHelper.dateFormat
							.format(current.getTime())));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (current.after(pickDate)) {
					if (savingDialog.isShowing()) {
							savingDialog.dismiss();
					}
					AppHelper.showMessageDialog(TimeSettingActivity.this,
							"", "Please Enter Future Date");
					return;
				}
			}

			everyTimeOneText = everyTimerOne.getText().toString();
			everyTimeTwoText = everyTimerTwo.getText().toString();
			everyTimeThreeText = everyTimerThree.getText().toString();
			everyTimeFourText = everyTimerFour.getText().toString();

			// Each branch tests one non-empty slot against the other three, so together they
			// refuse any two equal non-empty times. For example, 08:00 in slots two and four is
			// caught by the second branch, while empty slots may repeat. The comparison is on
			// text, so the picker listeners' output format decides what counts as equal.
			if (!everyTimeOneText.equalsIgnoreCase("")
					&& (everyTimeOneText.equalsIgnoreCase(everyTimeTwoText) || (everyTimeOneText
							.equalsIgnoreCase(everyTimeThreeText)) || (everyTimeOneText
							.equalsIgnoreCase(everyTimeFourText)))) {
				if (savingDialog.isShowing()) {
						savingDialog.dismiss();
				}

				AppHelper.showMessageDialog(TimeSettingActivity.this, "",
						"Please enter different time");
			} else if (!everyTimeTwoText.equalsIgnoreCase("")
					&& (everyTimeTwoText.equalsIgnoreCase(everyTimeOneText) || (everyTimeTwoText
							.equalsIgnoreCase(everyTimeThreeText)) || (everyTimeTwoText
							.equalsIgnoreCase(everyTimeFourText)))) {
				if (savingDialog.isShowing()) {
						savingDialog.dismiss();
				}

				AppHelper.showMessageDialog(TimeSettingActivity.this, "",
						"Please enter different time");
			} else if (!everyTimeThreeText.equalsIgnoreCase("")
					&& (everyTimeThreeText.equalsIgnoreCase(everyTimeOneText) || (everyTimeThreeText
							.equalsIgnoreCase(everyTimeTwoText)) || (everyTimeThreeText
							.equalsIgnoreCase(everyTimeFourText)))) {
				if (savingDialog.isShowing()) {
						savingDialog.dismiss();
				}

				AppHelper.showMessageDialog(TimeSettingActivity.this, "",
						"Please enter different time");
			} else if (!everyTimeFourText.equalsIgnoreCase("")
					&& (everyTimeFourText.equalsIgnoreCase(everyTimeOneText) || (everyTimeFourText
							.equalsIgnoreCase(everyTimeTwoText)) || (everyTimeFourText
							.equalsIgnoreCase(everyTimeThreeText)))) {
				if (savingDialog.isShowing()) {
						savingDialog.dismiss();
				}

				AppHelper.showMessageDialog(TimeSettingActivity.this, "",
						"Please enter different time");
			} else {

				// The times are parsed into AppHelper's fields. An empty slot leaves its fields at
				// whatever value they already held.
				if (!everyTimeOneText.equalsIgnoreCase("")) {
					String hoursArray1[] = everyTimerOne.getText()
							.toString().split(":");
					AppHelper.everyTimeOneHour = Integer.valueOf(hoursArray1[0]);
					AppHelper.everyTimeOneMinute = Integer.valueOf(hoursArray1[1]);
				}

				if (!everyTimeTwoText.equalsIgnoreCase("")) {
					String hoursArray2[] = everyTimerTwo.getText().toString()
							.split(":");
					AppHelper.everyTimeTwoHour = Integer.valueOf(hoursArray2[0]);
					AppHelper.everyTimeTwoMinute = Integer.valueOf(hoursArray2[1]);
				}

				if (!everyTimeThreeText.equalsIgnoreCase("")) {
					String hoursArray3[] = everyTimerThree.getText()
							.toString().split(":");
					AppHelper.everyTimeThreeHour = Integer.valueOf(hoursArray3[0]);
					AppHelper.everyTimeThreeMinute = Integer.valueOf(hoursArray3[1]);
				}

				if (!everyTimeFourText.equalsIgnoreCase("")) {
					String hoursArray4[] = everyTimerFour.getText()
							.toString().split(":");
					AppHelper.everyTimeFourHour = Integer.valueOf(hoursArray4[0]);
					AppHelper.everyTimeFourMinute = Integer.valueOf(hoursArray4[1]);
				}

				// With every slot empty, nothing further is written or armed. The mode flag and
				// the -1 minute committed above remain stored.
				if (everyTimeOneText.equalsIgnoreCase("")
						&& everyTimeTwoText.equalsIgnoreCase("")
						&& everyTimeThreeText.equalsIgnoreCase("")
						&& everyTimeFourText.equalsIgnoreCase("")) {
					if (savingDialog.isShowing()) {
							savingDialog.dismiss();
					}

					AppHelper.showMessageDialog(TimeSettingActivity.this,
							"", "Please enter all required fields");
					everyTimerOne.setFocusable(true);
					everyTimerOne.setCursorVisible(true);
				} else {

					// All four slot texts are written, with an empty string for unused slots, and
					// the per-slot step below reads them back.
					SharedPreferences.Editor everyTimesEditor = AppHelper.prefs
							.edit();

					if (!everyTimeOneText.equalsIgnoreCase("")) {
						everyTimesEditor.putString(AppHelper.everyTimesOneKey,
								everyTimeOneText);
					} else {
						everyTimesEditor.putString(AppHelper.everyTimesOneKey, "");
					}
					if (!everyTimeTwoText.equalsIgnoreCase("")) {
						everyTimesEditor.putString(AppHelper.everyTimesTwoKey,
								everyTimeTwoText);
					} else {
						everyTimesEditor.putString(AppHelper.everyTimesTwoKey, "");
					}
					if (!everyTimeThreeText.equalsIgnoreCase("")) {
						everyTimesEditor.putString(AppHelper.everyTimesThreeKey,
								everyTimeThreeText);
					} else {
						everyTimesEditor.putString(AppHelper.everyTimesThreeKey, "");
					}
					if (!everyTimeFourText.equalsIgnoreCase("")) {
						everyTimesEditor.putString(AppHelper.everyTimesFourKey,
								everyTimeFourText);
					} else {
						everyTimesEditor.putString(AppHelper.everyTimesFourKey, "");
					}

					everyTimesEditor.commit();

					// The end date text is stored as shown, or as an empty string when none was
					// picked.
					SharedPreferences.Editor endDayEditor = AppHelper.prefs
							.edit();
					endDayEditor.putString(AppHelper.endAlertDayKey,
							datePickerButton.getText().toString());
					endDayEditor.commit();

					Calendar calendar = Calendar.getInstance();

					// All four day counters start at today's day of month, and each slot below may
					// raise its own counter.
					dayOne = calendar.get(Calendar.DAY_OF_MONTH);
					dayTwo = calendar.get(Calendar.DAY_OF_MONTH);
					dayThree = calendar.get(Calendar.DAY_OF_MONTH);
					dayFour = calendar.get(Calendar.DAY_OF_MONTH);

					currentHour = calendar.get(Calendar.HOUR_OF_DAY);
					currentMinute = calendar.get(Calendar.MINUTE);

					// Each slot's time is read back from the value just committed, and the trigger
					// is its next occurrence after the current minute. At 14:30, 09:00 has a diff
					// of -5 and goes to tomorrow at 09:00. 14:45 has a diff of 0 and a negative
					// minute gap, so it stays today. 14:30 itself has a gap of 0 and goes to
					// tomorrow, and 18:00 stays today. Slots two to four repeat the same steps.
					if (!everyTimeOneText.equalsIgnoreCase("")) {
						String everyTimeOneStr = AppHelper.prefs.getString(
								AppHelper.everyTimesOneKey, "00:00");
						String[] everyOneComps = everyTimeOneStr.split(":");

						int everyTimeOneDiff = Integer
								.valueOf(everyOneComps[0]) - currentHour;

						if (everyTimeOneDiff > 0) {
							everyHourOne = currentHour + everyTimeOneDiff;
						} else if (everyTimeOneDiff < 0) {
							dayOne = dayOne + 1;

							everyHourOne = currentHour + everyTimeOneDiff;

						} else if (everyTimeOneDiff == 0) {
							int curMinute = currentMinute
									- Integer.valueOf(everyOneComps[1].trim());
							if (curMinute >= 0) {
								dayOne = dayOne + 1;
								everyHourOne = currentHour;
							} else {

								everyHourOne = currentHour;
							}

						}

						// Setting DAY_OF_MONTH to one past the last day relies on Calendar's
						// default leniency. On the 31st of a 31-day month, 32 becomes the 1st of
						// the next month when the time is read.
						firstTimeCalendar = Calendar.getInstance();
						firstTimeCalendar.setTimeInMillis(System
								.currentTimeMillis());

						firstTimeCalendar.set(Calendar.DAY_OF_MONTH, dayOne);
						firstTimeCalendar.set(Calendar.HOUR_OF_DAY,
								everyHourOne);
						firstTimeCalendar.set(Calendar.MINUTE,
								Integer.valueOf(everyOneComps[1].trim()));
						firstTimeCalendar.set(Calendar.SECOND, 0);
						firstTimeCalendar.set(Calendar.MILLISECOND, 0);
					}

					if (!everyTimeTwoText.equalsIgnoreCase("")) {
						String everyTimeTwoStr = AppHelper.prefs.getString(
								AppHelper.everyTimesTwoKey, "00:00");
						String[] everyTwoComps = everyTimeTwoStr.split(":");

						int everyTimeTwoDiff = Integer
								.valueOf(everyTwoComps[0]) - currentHour;

						if (everyTimeTwoDiff > 0) {
							everyHourTwo = currentHour + everyTimeTwoDiff;
						} else if (everyTimeTwoDiff < 0) {
							dayTwo = dayTwo + 1;

							everyHourTwo = currentHour + everyTimeTwoDiff;

						} else if (everyTimeTwoDiff == 0) {
							int curMinute = currentMinute
									- Integer.valueOf(everyTwoComps[1].trim());
							if (curMinute >= 0) {
								dayTwo = dayTwo + 1;
								everyHourTwo = currentHour;
							} else {

								everyHourTwo = currentHour;
							}

						}

						secondTimeCalendar = Calendar.getInstance();
						secondTimeCalendar.setTimeInMillis(System
								.currentTimeMillis());

						secondTimeCalendar.set(Calendar.DAY_OF_MONTH, dayTwo);
						secondTimeCalendar.set(Calendar.HOUR_OF_DAY,
								everyHourTwo);
						secondTimeCalendar.set(Calendar.MINUTE,
								Integer.valueOf(everyTwoComps[1].trim()));
						secondTimeCalendar.set(Calendar.SECOND, 0);
						secondTimeCalendar.set(Calendar.MILLISECOND, 0);

					}

					if (!everyTimeThreeText.equalsIgnoreCase("")) {
						String everyTimeThreeStr = AppHelper.prefs.getString(
								AppHelper.everyTimesThreeKey, "00:00");
						String[] everyThreeComps = everyTimeThreeStr
								.split(":");

						int everyTimeThreeDiff = Integer
								.valueOf(everyThreeComps[0]) - currentHour;

						if (everyTimeThreeDiff > 0) {
							everyHourThree = currentHour + everyTimeThreeDiff;
						} else if (everyTimeThreeDiff < 0) {
							dayThree = dayThree + 1;

							everyHourThree = currentHour + everyTimeThreeDiff;

						} else if (everyTimeThreeDiff == 0) {
							int curMinute = currentMinute
									- Integer.valueOf(everyThreeComps[1].trim());
							if (curMinute >= 0) {
								dayThree = dayThree + 1;
								everyHourThree = currentHour;
							} else {

								everyHourThree = currentHour;
							}

						}
						thirdTimeCalendar = Calendar.getInstance();
						thirdTimeCalendar.setTimeInMillis(System
								.currentTimeMillis());

						thirdTimeCalendar.set(Calendar.DAY_OF_MONTH, dayThree);
						thirdTimeCalendar.set(Calendar.HOUR_OF_DAY,
								everyHourThree);
						thirdTimeCalendar.set(Calendar.MINUTE,
								Integer.valueOf(everyThreeComps[1].trim()));
						thirdTimeCalendar.set(Calendar.SECOND, 0);
						thirdTimeCalendar.set(Calendar.MILLISECOND, 0);

					}

					if (!everyTimeFourText.equalsIgnoreCase("")) {
						String everyTimeFourStr = AppHelper.prefs.getString(
								AppHelper.everyTimesFourKey, "00:00");
						String[] everyFourComps = everyTimeFourStr.split(":");

						int everyTimeFourDiff = Integer
								.valueOf(everyFourComps[0]) - currentHour;

						if (everyTimeFourDiff > 0) {
							everyHourFour = currentHour + everyTimeFourDiff;
						} else if (everyTimeFourDiff < 0) {
							dayFour = dayFour + 1;

							everyHourFour = currentHour + everyTimeFourDiff;

						} else if (everyTimeFourDiff == 0) {
							int curMinute = currentMinute
									- Integer.valueOf(everyFourComps[1].trim());
							if (curMinute >= 0) {
								dayFour = dayFour + 1;
								everyHourFour = currentHour;
							} else {

								everyHourFour = currentHour;
							}

						}

						fourthTimeCalendar = Calendar.getInstance();
						fourthTimeCalendar.setTimeInMillis(System
								.currentTimeMillis());

						fourthTimeCalendar.set(Calendar.DAY_OF_MONTH, dayFour);
						fourthTimeCalendar.set(Calendar.HOUR_OF_DAY,
								everyHourFour);
						fourthTimeCalendar.set(Calendar.MINUTE,
								Integer.valueOf(everyFourComps[1].trim()));
						fourthTimeCalendar.set(Calendar.SECOND, 0);
						fourthTimeCalendar.set(Calendar.MILLISECOND, 0);
					}

					AppHelper.scheduleSaved = true;

					// As in the minute-of-hour branch, all five held alarms are cancelled first,
					// so only the slots armed below remain.
					if (AppHelper.hourlyAlarmManager != null) {
						AppHelper.hourlyAlarmManager
								.cancel(AppHelper.hourlyAlarmIntent);
						{
							if (AppHelper.hourlyAlarmIntent != null) {
								AppHelper.hourlyAlarmIntent.cancel();
							}
						}
					}

					if (AppHelper.firstDailyAlarmManager != null) {
						AppHelper.firstDailyAlarmManager
								.cancel(AppHelper.firstDailyAlarmIntent);
						{
							if (AppHelper.firstDailyAlarmIntent != null) {
								AppHelper.firstDailyAlarmIntent.cancel();
							}
						}
					}
						if (AppHelper.secondDailyAlarmManager != null) {
							AppHelper.secondDailyAlarmManager
									.cancel(AppHelper.secondDailyAlarmIntent);
							{
								if (AppHelper.secondDailyAlarmIntent != null) {
									AppHelper.secondDailyAlarmIntent.cancel();
								}
							}
						}
							if (AppHelper.thirdDailyAlarmManager != null) {
								AppHelper.thirdDailyAlarmManager
										.cancel(AppHelper.thirdDailyAlarmIntent);
								{
									if (AppHelper.thirdDailyAlarmIntent != null) {
										AppHelper.thirdDailyAlarmIntent.cancel();
									}
								}
							}
								if (AppHelper.fourthDailyAlarmManager != null) {
									AppHelper.fourthDailyAlarmManager
											.cancel(AppHelper.fourthDailyAlarmIntent);
									{
										if (AppHelper.fourthDailyAlarmIntent != null) {
											AppHelper.fourthDailyAlarmIntent
													.cancel();
										}
									}
								}

					if (!everyTimeOneText.equalsIgnoreCase("")) {
						// first alert

						Intent firstDailyIntent = new Intent(
								TimeSettingActivity.this, AlarmReceiver.class);
						firstDailyIntent.setAction("com.ixtalin.alarm.FIRSTACTION");

						// Each slot has its own action string and request code (112 to 115), so
						// the four broadcasts do not replace one another. A slot whose text is
						// empty is left with no alarm after the cancellations above.
						AppHelper.firstDailyAlarmIntent = PendingIntent.getBroadcast(
								TimeSettingActivity.this, 112,
								firstDailyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
						AppHelper.firstDailyAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						// From KitKat on, setExact arms one exact trigger. Earlier releases repeat
						// it daily with setRepeating from the same first instant.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
						{
							AppHelper.firstDailyAlarmManager.setExact(AlarmManager.RTC_WAKEUP,firstTimeCalendar.getTimeInMillis(), AppHelper.firstDailyAlarmIntent);
						}
						else
						{
							AppHelper.firstDailyAlarmManager.setRepeating(
								AlarmManager.RTC_WAKEUP,
								firstTimeCalendar.getTimeInMillis(),
								AlarmManager.INTERVAL_DAY, AppHelper.firstDailyAlarmIntent);
						}
					}

					if (!everyTimeTwoText.equalsIgnoreCase("")) {
						// second alert

						Intent secondDailyIntent = new Intent(
								TimeSettingActivity.this, AlarmReceiver.class);
						secondDailyIntent.setAction("com.ixtalin.alarm.SECONDACTION");

						AppHelper.secondDailyAlarmIntent = PendingIntent.getBroadcast(
								TimeSettingActivity.this, 113,
								secondDailyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
						AppHelper.secondDailyAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
						{
							AppHelper.secondDailyAlarmManager.setExact(AlarmManager.RTC_WAKEUP,secondTimeCalendar.getTimeInMillis(), AppHelper.secondDailyAlarmIntent);
						}
						else
						{
							AppHelper.secondDailyAlarmManager.setRepeating(
								AlarmManager.RTC_WAKEUP,
								secondTimeCalendar.getTimeInMillis(),
								AlarmManager.INTERVAL_DAY, AppHelper.secondDailyAlarmIntent);
						}
					}

					if (!everyTimeThreeText.equalsIgnoreCase("")) {
						// third alert

						Intent thirdDailyIntent = new Intent(
								TimeSettingActivity.this, AlarmReceiver.class);
						thirdDailyIntent.setAction("com.ixtalin.alarm.THIRDACTION");

						AppHelper.thirdDailyAlarmIntent = PendingIntent.getBroadcast(
								TimeSettingActivity.this, 114,
								thirdDailyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
						AppHelper.thirdDailyAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
						{
							AppHelper.thirdDailyAlarmManager.setExact(AlarmManager.RTC_WAKEUP,thirdTimeCalendar.getTimeInMillis(), AppHelper.thirdDailyAlarmIntent);
						}
						else
						{
							AppHelper.thirdDailyAlarmManager.setRepeating(
								AlarmManager.RTC_WAKEUP,
								thirdTimeCalendar.getTimeInMillis(),
								AlarmManager.INTERVAL_DAY, AppHelper.thirdDailyAlarmIntent);
						}
					}

					if (!everyTimeFourText.equalsIgnoreCase("")) {
						// fourth alert

						Intent fourthDailyIntent = new Intent(
								TimeSettingActivity.this, AlarmReceiver.class);
						fourthDailyIntent.setAction("com.ixtalin.alarm.FOURTHACTION");

						AppHelper.fourthDailyAlarmIntent = PendingIntent.getBroadcast(
								TimeSettingActivity.this, 115,
								fourthDailyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
						AppHelper.fourthDailyAlarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
						{
							AppHelper.fourthDailyAlarmManager.setExact(AlarmManager.RTC_WAKEUP,fourthTimeCalendar.getTimeInMillis(), AppHelper.fourthDailyAlarmIntent);
						}
						else
						{
							AppHelper.fourthDailyAlarmManager.setRepeating(
								AlarmManager.RTC_WAKEUP,
								fourthTimeCalendar.getTimeInMillis(),
								AlarmManager.INTERVAL_DAY, AppHelper.fourthDailyAlarmIntent);
						}
					}

					// The next step runs one second later through a Handler on the calling thread,
					// carrying nextPage.
					new Handler().postDelayed(new ShowAlertRunnable(TimeSettingActivity.this, nextPage), 1000);

				}
			}
		}

	}

	/**
	 * The stored mode flag chooses which fields to fill. Daily mode fills the four times and the
	 * end date, and the minute-of-hour mode fills the minute and the window. The radio buttons and
	 * AppHelper.everyDayMode are then set to match. This runs from onResume, so it reflects the
	 * last committed save.
	 */
	private void loadSettings() {
		if (AppHelper.prefs.getBoolean(AppHelper.reminderRadioTextKey, false)) {

			radioOnce.setChecked(false);
			radioEvery.setChecked(true);
			AppHelper.everyDayMode = true;

			// A missing key blanks the button, and a stored text, including an empty one, is shown
			// unchanged.
			if (AppHelper.prefs.getString(AppHelper.everyTimesOneKey, null) == null) {
				everyTimerOne.setText("");
			} else {
				everyTimerOne.setText(AppHelper.prefs.getString(
						AppHelper.everyTimesOneKey, null));
			}

			if (AppHelper.prefs.getString(AppHelper.everyTimesTwoKey, null) == null) {
				everyTimerTwo.setText("");
			} else {
				everyTimerTwo.setText(AppHelper.prefs.getString(
						AppHelper.everyTimesTwoKey, null));
			}

			if (AppHelper.prefs
					.getString(AppHelper.everyTimesThreeKey, null) == null) {
				everyTimerThree.setText("");
			} else {
				everyTimerThree.setText(AppHelper.prefs.getString(
						AppHelper.everyTimesThreeKey, null));
			}

			if (AppHelper.prefs.getString(AppHelper.everyTimesFourKey, null) == null) {
				everyTimerFour.setText("");
			} else {
				everyTimerFour.setText(AppHelper.prefs.getString(
						AppHelper.everyTimesFourKey, null));
			}

			if (AppHelper.prefs.getString(AppHelper.endAlertDayKey, null) == null) {
				datePickerButton.setText("");
			} else {
				datePickerButton.setText(AppHelper.prefs.getString(
						AppHelper.endAlertDayKey, null));
			}

		} else {

			// saveSchedule's daily branch writes -1, and -1 is also the default when nothing is
			// stored, so both cases show a blank. Single digits are padded, so 5 shows as "05",
			// the same form saveSchedule parses back.
			int minutes = AppHelper.prefs.getInt(
					AppHelper.globalOnceTimerMinuteKey, -1);

			if (minutes == -1) {
				onceTimer.setText("");
			} else {
				if (minutes < 10) {
					onceTimer.setText("0" + String.valueOf(minutes));
				} else {
					onceTimer.setText(String.valueOf(minutes));
				}
			}

			String startAlertTime = AppHelper.prefs.getString(
					AppHelper.onceTimesOneKey, null);

			// A missing window key leaves the button text as it is. A minute-of-hour save that
			// reaches scheduling writes both keys, using empty strings when no window is set.
			if (startAlertTime != null) {
				onceTimerOne.setText(startAlertTime);
			}

			String endAlertTime = AppHelper.prefs.getString(
					AppHelper.onceTimesTwoKey, null);

			if (endAlertTime != null) {
				onceTimerTwo.setText(endAlertTime);
			}

			radioEvery.setChecked(false);
			radioOnce.setChecked(true);
		}

		AppHelper.handleExpiredPopup(TimeSettingActivity.this);
	}

	/**
	 * Shows a "Saved" dialog that cannot be cancelled, so its OK button is the only way out.
	 * Gingerbread MR1 and earlier use sd_normal_dialog with a NavigateBackListener, and later
	 * releases use view_dialog_box with a NavigateModeListener. Both listeners receive nextPage
	 * and the dialog.
	 */
	final void showSavedDialog(final String nextPage) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			final Dialog savedDialog = new Dialog(this);
			savedDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			savedDialog.setCancelable(false);
			savedDialog.setCanceledOnTouchOutside(false);
			savedDialog.setContentView(R.layout.sd_normal_dialog);
			Button okButton = (Button) savedDialog
					.findViewById(R.id.button1);
			TextView messageText = (TextView) savedDialog
					.findViewById(R.id.alertMsgTxt);
			messageText.setText("Saved");
			okButton.setOnClickListener(new NavigateBackListener(
					TimeSettingActivity.this, nextPage, savedDialog));
			savedDialog.show();
		} else {
			final Dialog dialog1 = new Dialog(TimeSettingActivity.this);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setCancelable(false);
			dialog1.setCanceledOnTouchOutside(false);
			dialog1.setContentView(R.layout.view_dialog_box);
			TextView diaTitle = (TextView) dialog1
					.findViewById(R.id.txtDiaTitle);
			diaTitle.setText("Saved");
			Button okBtn = (Button) dialog1.findViewById(R.id.btnOk);
			okBtn.setOnClickListener(new NavigateModeListener(
					TimeSettingActivity.this, nextPage, dialog1));
			dialog1.show();
		}
	}

	/**
	 * Leaves the screen toward destination, asking first when there are unsaved changes. The YES
	 * and NO listeners receive the destination, and any later navigation is theirs to perform.
	 */
	private void handleExit(final String destination) {
		if (changed) {
			if (!confirmShown) {
				AlertDialog.Builder ad = new AlertDialog.Builder(
						TimeSettingActivity.this);
				ad.setMessage(R.string.change_msg);
				ad.setPositiveButton("YES",
						new ConfirmSelectionListener(TimeSettingActivity.this,
								destination));
				ad.setNegativeButton("NO", new CancelAndNavigateListener(
						TimeSettingActivity.this, destination));
				ad.show();
			}
		} else {
			// With nothing changed, "Back" opens CommondmentAutoActivity and "Home" opens
			// MainActivity, and both finish this activity. Matching ignores case, and any other
			// string does nothing.
			if (destination.equalsIgnoreCase("Back")) {
				startActivity(new Intent(TimeSettingActivity.this,
						CommondmentAutoActivity.class));
				TimeSettingActivity.this.finish();
			} else if (destination.equalsIgnoreCase("Home")) {
				startActivity(new Intent(TimeSettingActivity.this,
						MainActivity.class));
				TimeSettingActivity.this.finish();
			}

		}
	}

	/**
	 * Opening the minute picker counts as a change and re-arms the exit confirmation by clearing
	 * confirmShown.
	 */
	@SuppressLint("NewApi")
    public void showMinutePicker() {
		changed = true;
		confirmShown = false;

		// Picking a minute forces the minute-of-hour mode and blanks the daily fields. They are
		// only blanked on screen, and the stored values change on save.
		if (!radioOnce.isChecked()) {
			radioOnce.setChecked(true);
			radioEvery.setChecked(false);

			everyTimerOne.setText("");
			everyTimerTwo.setText("");
			everyTimerThree.setText("");
			everyTimerFour.setText("");
			datePickerButton.setText("");
		}

		// From Honeycomb on, a NumberPicker covers 0 to 59 and wraps, so scrolling past 59 returns
		// to 0.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

			Dialog dialog = new Dialog(TimeSettingActivity.this);
			dialog.setTitle("Minute Picker");
			dialog.setContentView(R.layout.number_dialog);

			Button okButton = (Button) dialog.findViewById(R.id.button1);
			Button cancelButton = (Button) dialog.findViewById(R.id.button2);

			NumberPicker numberPicker = (NumberPicker) dialog
					.findViewById(R.id.numberPicker1);
			numberPicker.setFormatter(new TwoDigitFormatter(TimeSettingActivity.this));
			numberPicker.setMaxValue(59);
			numberPicker.setMinValue(0);
			numberPicker.setWrapSelectorWheel(true);

			okButton.setOnClickListener(new NumberPickerOkListener(TimeSettingActivity.this, numberPicker, dialog));
			cancelButton.setOnClickListener(new DismissDialogListener(TimeSettingActivity.this, dialog));

			dialog.show();

		} else {

			// Older releases get a dialog that cannot be cancelled, with up and down buttons
			// driving an EditText that starts at "00".
			final Dialog dialog1 = new Dialog(TimeSettingActivity.this);
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog1.setCancelable(false);
			dialog1.setCanceledOnTouchOutside(false);
			dialog1.setContentView(R.layout.number_picker_lay);

			Button upButton = (Button) dialog1.findViewById(R.id.upButton);
			Button downButton = (Button) dialog1.findViewById(R.id.downButton);
			final EditText numberText = (EditText) dialog1
					.findViewById(R.id.numberEditText);

			numberText.setText("00");

			ImageView okButton = (ImageView) dialog1
					.findViewById(R.id.buttonOk);
			ImageView cancelButton = (ImageView) dialog1
					.findViewById(R.id.buttonCancel);

			upButton.setOnClickListener(new MinuteIncrementClickListener(TimeSettingActivity.this, downButton, upButton, numberText));
			
			downButton.setOnClickListener(new MinuteDecrementClickListener(TimeSettingActivity.this, downButton, upButton, numberText));

			okButton.setOnClickListener(new TimeInputOkListener(TimeSettingActivity.this, numberText, dialog1));
			
			cancelButton.setOnClickListener(new CancelDialogListener(TimeSettingActivity.this, dialog1));

			dialog1.show();

		}
	}

	@Override
	public void onBackPressed() {
		handleExit("Back");
	}

	/**
	 * Clicks are dispatched by view identity. The exit buttons go through handleExit, save goes
	 * through saveSchedule, and each time field opens its own picker whose listener receives this
	 * activity.
	 */
	@Override
	public void onClick(View v) {
		if (v == backButton) {
			handleExit("Back");
		} else if (v == homeButton) {
			handleExit("Home");
		} else if (v == homeLabel) {
			handleExit("Home");
		} else if (v == saveButton) {
			// Saving always passes "Back" as nextPage.
			saveSchedule("Back");
		} else if (v == onceTimer) {
			showMinutePicker();
		} else if (v == datePickerButton) {
			// The date picker opens on today, not on the date already shown on the button.
			Calendar c = Calendar.getInstance();
			pickedYear = c.get(Calendar.YEAR);
			pickedMonth = c.get(Calendar.MONTH);
			pickedDay = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog datePicker = new DatePickerDialog(TimeSettingActivity.this, 
					new TimeSettingDateListener(TimeSettingActivity.this), pickedYear, pickedMonth,
                    pickedDay);
			datePicker.show();

		} else if (v == onceTimerOne) {
			// Each time picker opens in 24-hour form at the current time, not at the time already
			// shown on its button.
			Calendar c = Calendar.getInstance();
			pickedHour = c.get(Calendar.HOUR_OF_DAY);
			pickedMinute = c.get(Calendar.MINUTE);
			TimePickerDialog timePicker = new TimePickerDialog(TimeSettingActivity.this,
					new OnceStartTimeSetListener(TimeSettingActivity.this), pickedHour, pickedMinute, true);
			timePicker.show();
		} else if (v == onceTimerTwo) {
			Calendar c = Calendar.getInstance();
			pickedHour = c.get(Calendar.HOUR_OF_DAY);
			pickedMinute = c.get(Calendar.MINUTE);
			TimePickerDialog timePicker = new TimePickerDialog(TimeSettingActivity.this,
					new OnceEndTimeSetListener(TimeSettingActivity.this), pickedHour, pickedMinute, true);
			timePicker.show();
		} else if (v == everyTimerOne) {
			Calendar c = Calendar.getInstance();
			pickedHour = c.get(Calendar.HOUR_OF_DAY);
			pickedMinute = c.get(Calendar.MINUTE);
			TimePickerDialog timePicker = new TimePickerDialog(TimeSettingActivity.this,
					new EveryTimeOneSetListener(TimeSettingActivity.this), pickedHour, pickedMinute, true);
			timePicker.show();
		}else if (v == everyTimerTwo) {
			Calendar c = Calendar.getInstance();
			pickedHour = c.get(Calendar.HOUR_OF_DAY);
			pickedMinute = c.get(Calendar.MINUTE);
			TimePickerDialog timePicker = new TimePickerDialog(TimeSettingActivity.this,
					new EveryTimeTwoSetListener(TimeSettingActivity.this), pickedHour, pickedMinute, true);
			timePicker.show();
		}else if (v == everyTimerThree) {
			Calendar c = Calendar.getInstance();
			pickedHour = c.get(Calendar.HOUR_OF_DAY);
			pickedMinute = c.get(Calendar.MINUTE);
			TimePickerDialog timePicker = new TimePickerDialog(TimeSettingActivity.this,
					new EveryTimeThreeSetListener(TimeSettingActivity.this), pickedHour, pickedMinute, true);
			timePicker.show();
		}else if (v == everyTimerFour) {
			Calendar c = Calendar.getInstance();
			pickedHour = c.get(Calendar.HOUR_OF_DAY);
			pickedMinute = c.get(Calendar.MINUTE);
			TimePickerDialog timePicker = new TimePickerDialog(TimeSettingActivity.this,
					new EveryTimeFourSetListener(TimeSettingActivity.this), pickedHour, pickedMinute, true);
			timePicker.show();
		} else if (v == radioOnce) {

			// Switching mode blanks the other mode's fields on screen only, and nothing is stored
			// until saveSchedule runs.
			everyTimerOne.setText("");
			everyTimerTwo.setText("");
			everyTimerThree.setText("");
			everyTimerFour.setText("");
			datePickerButton.setText("");
			AppHelper.everyDayMode = false;
			changed = true;

		} else if (v == radioEvery) {

			onceTimer.setText("");
			onceTimerOne.setText("");
			onceTimerTwo.setText("");
			AppHelper.everyDayMode = true;
			changed = true;

		}

	}

	/**
	 * Binds the layout, views and click routing. Stored values are loaded later by onResume, so
	 * they are in place before the user can interact.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.time_setting);

		// The private "AutoKeys" preferences are assigned to the static AppHelper.prefs, and every
		// read and write in this class goes through that one object.
		AppHelper.prefs = getSharedPreferences(
				"AutoKeys", MODE_PRIVATE);

		backButton = (ImageView) findViewById(R.id.backBtn);
		homeButton = (ImageView) findViewById(R.id.homeBtn);
		homeLabel = (TextView) findViewById(R.id.homeTxt);
		saveButton = (ImageView) findViewById(R.id.saveBtn);

		datePickerButton = (Button) findViewById(R.id.datePickerBtn);
		onceTimer = (Button) findViewById(R.id.onceTimer);

		onceTimerOne = (Button) findViewById(R.id.onceTimerOne);
		onceTimerTwo = (Button) findViewById(R.id.onceTimerTwo);
		everyTimerOne = (Button) findViewById(R.id.everyTimerOne);
		everyTimerTwo = (Button) findViewById(R.id.everyTimerTwo);
		everyTimerThree = (Button) findViewById(R.id.everyTimerThree);
		everyTimerFour = (Button) findViewById(R.id.everyTimerFour);

		radioOnce = (RadioButton) findViewById(R.id.radioOnce);
		radioEvery = (RadioButton) findViewById(R.id.radioEvery);

		backButton.setOnClickListener(this);
		homeButton.setOnClickListener(this);
		homeLabel.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		datePickerButton.setOnClickListener(this);
		onceTimer.setOnClickListener(this);

		onceTimerOne.setOnClickListener(this);
		onceTimerTwo.setOnClickListener(this);
		everyTimerOne.setOnClickListener(this);
		everyTimerTwo.setOnClickListener(this);
		everyTimerThree.setOnClickListener(this);
		everyTimerFour.setOnClickListener(this);

		radioOnce.setOnClickListener(this);
		radioEvery.setOnClickListener(this);

		AppHelper.checkAndBlockExpired(this);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * loadSettings runs on every resume, so returning from another activity replaces any unsaved
	 * on-screen edits with the stored values.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		loadSettings();
	}

	/**
	 * The flag is committed before super.onStop, each time the activity leaves the foreground.
	 */
	@Override
	protected void onStop() {
		SharedPreferences.Editor builder = AppHelper.prefs.edit();
		builder.putBoolean(AppHelper.openExpirePopupShowKey, true);
		builder.commit();
		super.onStop();
	}
}
