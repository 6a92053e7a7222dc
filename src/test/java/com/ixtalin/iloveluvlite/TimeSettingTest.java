/*
 * Drives the frequency screen, reached from settings through the auto list, via its minute, time
 * and date pickers, and checks the schedule it saves. Hourly mode stores one minute and optional
 * start and end times, and arms request code 111. Daily mode arms codes 112 to 115 for
 * everyTimerOne to everyTimerFour and stores an end date. The picker helpers set each dialog
 * through its own controls and confirm it with its OK button, so values take the same listener
 * path a user's input would. Other tests cover refused saves, cancelling dropped times, the
 * leave-with-changes prompt and restoring saved values on reopen.
 */
package com.ixtalin.iloveluvlite;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.NumberPicker;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class TimeSettingTest extends AppTest {
    /**
     * Hour and minute are read once per test instance, so every expected time in a test comes from
     * one clock reading.
     */
    final int hour = now(Calendar.HOUR_OF_DAY);
    final int minute = now(Calendar.MINUTE);

    TimeSettingActivity openFrequency() {
        ReminderModeActivity settings = openSettings();
        // The auto list opens only with auto ticked, and a click toggles it, so the box is clicked
        // only when unticked.
        if (!((CompoundButton) settings.findViewById(R.id.onAutoCheck)).isChecked()) settings.findViewById(R.id.onAutoCheck).performClick();
        settings.findViewById(R.id.autoSettingBtn).performClick();
        CommondmentAutoActivity list = follow(settings, CommondmentAutoActivity.class);
        list.findViewById(R.id.freqSettingBtn).performClick();
        return follow(list, TimeSettingActivity.class);
    }

    /**
     * The minute picker is a custom dialog: numberPicker1 holds the value and button1 confirms it,
     * while button2 cancels it elsewhere.
     */
    static void pickMinute(TimeSettingActivity screen, int value) {
        screen.findViewById(R.id.onceTimer).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.numberPicker1)).setValue(value);
        picker.findViewById(R.id.button1).performClick();
    }

    /**
     * updateTime alone does not report the time to the screen, so the positive button is clicked,
     * and idle(0) lets its listener finish.
     */
    static void pickTime(TimeSettingActivity screen, int button, int hour, int minute) {
        screen.findViewById(button).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /**
     * days counts from today, so a negative value picks a past date.
     */
    static void pickDate(TimeSettingActivity screen, int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        screen.findViewById(R.id.datePickerBtn).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(BUTTON_POSITIVE).performClick();
        idle(0);
    }

    static String text(Activity screen, int id) {
        return ((Button) screen.findViewById(id)).getText().toString();
    }

    /**
     * idle(1) runs before the Saved dialog or alert is read.
     */
    static void save(TimeSettingActivity screen) {
        screen.findViewById(R.id.saveBtn).performClick();
        idle(1);
    }

    @Test
    public void hourlySaveStoresTheMinuteSetsTheAlarmAndOkReturnsToTheAutoList() {
        TimeSettingActivity screen = openFrequency();
        screen.findViewById(R.id.radioOnce).performClick();
        pickMinute(screen, minute + 10);
        save(screen);
        assertEquals(minute + 10, prefs().getInt(AppHelper.globalOnceTimerMinuteKey, -1));
        // Minute ten minutes ahead lands in the current hour today.
        assertEquals(at(0, hour, minute + 10), alarmAt(111));
        assertEquals("Saved", dialogTitle());
        // OK on the Saved dialog returns to the auto list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        follow(screen, CommondmentAutoActivity.class);
    }

    @Test
    public void hourlyAlarmGoesToThisHourOrTheNextOrAfterTheStartTime() {
        // Each case is {minute, start hour or -1, expected hour}. With a start at hour + 2:00,
        // minute 30 fires at hour + 2:30, but minute 0 fires at hour + 3:00. So a reminder exactly
        // at the start time is pushed to the next hour.
        int[][] cases = {{minute + 10, -1, hour}, {minute - 10, -1, hour + 1}, {30, hour + 2, hour + 2}, {0, hour + 2, hour + 3}};
        for (int[] c : cases) {
            TimeSettingActivity screen = openFrequency();
            screen.findViewById(R.id.radioOnce).performClick();
            pickMinute(screen, c[0]);
            // The start time is set with minute 0, so only its hour matters.
            if (c[1] >= 0) pickTime(screen, R.id.onceTimerOne, c[1], 0);
            save(screen);
            assertEquals(at(0, c[2], c[0]), alarmAt(111));
        }
    }

    @Test
    public void hourlySaveIsRefusedWithoutAMinuteOrWithAShortWindowThatMissesIt() {
        TimeSettingActivity screen = openFrequency();
        screen.findViewById(R.id.radioOnce).performClick();
        // No minute picked yet, so save is refused with an alert.
        save(screen);
        assertEquals("Please enter all required fields", alertMessage());
        // Minute 50 never falls between hour + 1:15 and hour + 1:45, so no alarm is armed and the
        // result dialog says none were scheduled.
        pickMinute(screen, 50);
        pickTime(screen, R.id.onceTimerOne, hour + 1, 15);
        pickTime(screen, R.id.onceTimerTwo, hour + 1, 45);
        save(screen);
        assertEquals("No reminders scheduled", dialogTitle());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void dailySaveSetsEachTimeTodayOrTomorrowAndStoresTheEndDate() {
        TimeSettingActivity screen = openFrequency();
        // Time one lies ahead today, time two is already past, and time three equals now.
        pickTime(screen, R.id.everyTimerOne, hour + 2, 15);
        pickTime(screen, R.id.everyTimerTwo, hour - 2, 5);
        pickTime(screen, R.id.everyTimerThree, hour, minute);
        pickDate(screen, 5);
        save(screen);
        assertEquals("Saved", dialogTitle());
        assertTrue(prefs().getBoolean(AppHelper.reminderRadioTextKey, false));
        // The stored end date is the same text the date button shows.
        assertEquals(text(screen, R.id.datePickerBtn), prefs().getString(AppHelper.endAlertDayKey, null));
        assertEquals(at(0, hour + 2, 15), alarmAt(112));
        assertEquals(at(1, hour - 2, 5), alarmAt(113));
        // A time equal to now counts as passed and goes to tomorrow.
        assertEquals(at(1, hour, minute), alarmAt(114));
        assertEquals(3, alarms().size());
        // The second save re-arms 113 and 114 with the new times, all ahead today, and adds 115
        // for the fourth time.
        pickTime(screen, R.id.everyTimerTwo, hour + 3, 25);
        pickTime(screen, R.id.everyTimerThree, hour + 4, 35);
        pickTime(screen, R.id.everyTimerFour, hour + 5, 45);
        save(screen);
        assertEquals(at(0, hour + 3, 25), alarmAt(113));
        assertEquals(at(0, hour + 4, 35), alarmAt(114));
        assertEquals(at(0, hour + 5, 45), alarmAt(115));
    }

    @Test
    public void dailySaveIsRefusedForEqualTimesAPastDateOrNoTime() {
        TimeSettingActivity screen = openFrequency();
        // Daily mode with no times picked is refused with an alert.
        screen.findViewById(R.id.radioEvery).performClick();
        save(screen);
        assertEquals("Please enter all required fields", alertMessage());
        pickTime(screen, R.id.everyTimerOne, 8, 0);
        // Time one and time four are both 8:00, which is refused.
        pickTime(screen, R.id.everyTimerFour, 8, 0);
        save(screen);
        assertEquals("Please enter different time", alertMessage());
        pickTime(screen, R.id.everyTimerFour, 9, 0);
        // A date one day back is refused even though the times now differ, and no refused save
        // arms any alarm.
        pickDate(screen, -1);
        save(screen);
        assertEquals("Please Enter Future Date", alertMessage());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void aCancelledMinutePickerLeavesNoEndDateAndTheScreensStillOpen() {
        TimeSettingActivity screen = openFrequency();
        screen.findViewById(R.id.radioEvery).performClick();
        screen.findViewById(R.id.onceTimer).performClick();
        // button2 cancels the minute picker without storing a minute.
        ShadowDialog.getLatestDialog().findViewById(R.id.button2).performClick();
        screen.findViewById(R.id.radioEvery).performClick();
        pickTime(screen, R.id.everyTimerOne, hour + 1, 0);
        save(screen);
        // With no date picked, the daily save stores an empty end date rather than leaving the key
        // absent.
        assertEquals("", prefs().getString(AppHelper.endAlertDayKey, null));
        // The screen must still open after that cancelled picker and the empty end date.
        openFrequency();
    }

    @Test
    public void dailySaveCancelsTheTimesItNoLongerHolds() {
        TimeSettingActivity screen = openFrequency();
        pickTime(screen, R.id.everyTimerOne, 8, 0);
        pickTime(screen, R.id.everyTimerTwo, 9, 0);
        save(screen);
        // After switching to hourly and back, only time one is picked again, so the save must
        // cancel code 113 that held the 9:00 reminder.
        screen.findViewById(R.id.radioOnce).performClick();
        screen.findViewById(R.id.radioEvery).performClick();
        pickTime(screen, R.id.everyTimerOne, 8, 0);
        save(screen);
        assertTrue(alarmAt(112) > 0);
        assertEquals(0, alarmAt(113));
    }

    @Test
    public void anHourlySaveWithoutAStartDropsTheEarlierStartForSettings() throws Exception {
        TimeSettingActivity screen = openFrequency();
        screen.findViewById(R.id.radioOnce).performClick();
        pickMinute(screen, minute + 10);
        // The first hourly save stores a start at hour + 3:00.
        pickTime(screen, R.id.onceTimerOne, hour + 3, 0);
        save(screen);
        screen = openFrequency();
        screen.findViewById(R.id.radioEvery).performClick();
        screen.findViewById(R.id.radioOnce).performClick();
        pickMinute(screen, minute + 10);
        // The second hourly save has no start time.
        save(screen);
        // After setUp, leaving settings rebuilds the hourly alarm from stored values. The alarm
        // lands this hour rather than after hour + 3, so the second save dropped the stored start.
        setUp();
        openSettings().onBackPressed();
        assertEquals(at(0, hour, minute + 10), alarmAt(111));
    }

    @Test
    public void leavingWithChangesAsksAndYesSavesWhileNoDrops() throws Exception {
        // Each case is {exit control or 0 for the system back key, answer}.
        int[][] cases = {{R.id.backBtn, BUTTON_POSITIVE}, {R.id.backBtn, BUTTON_NEGATIVE}, {R.id.homeBtn, BUTTON_POSITIVE},
                {R.id.homeTxt, BUTTON_NEGATIVE}, {0, BUTTON_POSITIVE}};
        for (int[] c : cases) {
            fresh();
            TimeSettingActivity screen = openFrequency();
            pickTime(screen, R.id.everyTimerOne, 9, 30);
            if (c[0] == 0) screen.onBackPressed(); else screen.findViewById(c[0]).performClick();
            assertEquals(context.getString(R.string.change_msg), alertMessage());
            answer(c[1]);
            idle(1);
            // Only the positive answer saves the 9:30 time and arms code 112.
            assertEquals(c[1] == BUTTON_POSITIVE, alarmAt(112) > 0);
            // A positive answer shows the Saved dialog, which must be confirmed before the screen
            // moves on.
            if (c[1] == BUTTON_POSITIVE) ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
            // The home button and home text go to the main screen, and back goes to the auto list.
            Class<? extends Activity> next = c[0] == R.id.homeBtn || c[0] == R.id.homeTxt ? MainActivity.class : CommondmentAutoActivity.class;
            follow(screen, next);
        }
        // Without changes, back and home leave at once with no dialog.
        TimeSettingActivity screen = openFrequency();
        screen.onBackPressed();
        follow(screen, CommondmentAutoActivity.class);
        screen = openFrequency();
        screen.findViewById(R.id.homeBtn).performClick();
        follow(screen, MainActivity.class);
    }

    @Test
    public void reopeningShowsTheSavedSchedule() {
        TimeSettingActivity screen = openFrequency();
        screen.findViewById(R.id.radioOnce).performClick();
        pickMinute(screen, 7);
        pickTime(screen, R.id.onceTimerOne, hour + 1, 0);
        save(screen);
        screen = openFrequency();
        // The minute shows zero-padded, so 7 reads "07".
        assertEquals("07", text(screen, R.id.onceTimer));
        assertEquals(String.format("%02d:00", hour + 1), text(screen, R.id.onceTimerOne));
        // Picking a daily time and a date then saving switches the stored schedule to daily.
        pickTime(screen, R.id.everyTimerTwo, 21, 45);
        pickDate(screen, 3);
        String date = text(screen, R.id.datePickerBtn);
        save(screen);
        screen = openFrequency();
        assertTrue(((CompoundButton) screen.findViewById(R.id.radioEvery)).isChecked());
        assertEquals("21:45", text(screen, R.id.everyTimerTwo));
        assertEquals(date, text(screen, R.id.datePickerBtn));
        // After the daily save the hourly minute is no longer shown on reopen.
        assertFalse(text(screen, R.id.onceTimer).length() > 0);
    }
}
