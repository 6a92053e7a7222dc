/*
 * Exercises the settings screen: restoring the saved prompt and auto modes, what leaving it
 * stores, and which alarms it sets or cancels. alarmAt reads alarms by request code: 111 for the
 * hourly reminder, and 112 and 113 for the first two daily times. openSettingsWithAutoList seeds a
 * three-entry auto list, and leaving is expected to copy only the ticked entries into the AutoKeys
 * list. The hourly notification draws its text from that list. fireHourly sends the broadcast an
 * earlier hourly alarm would deliver, so a test can start with that alarm armed.
 */
package com.ixtalin.iloveluvlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.Arrays;
import java.util.Calendar;

import org.junit.Test;

public class ReminderModeTest extends AppTest {
    /** Starts the app with three auto affirmations, the second unticked, and opens settings. */
    ReminderModeActivity openSettingsWithAutoList() {
        // commit writes the list synchronously, so the screen reads it when it opens.
        prefs().edit().putString("isFirstAuto", "true").putInt("AutoGenKeys_size", 3)
                .putString("AutoGenKeys_name0", "A").putBoolean("AutoGenKeys_check0", true)
                .putString("AutoGenKeys_name1", "B").putBoolean("AutoGenKeys_check1", false)
                .putString("AutoGenKeys_name2", "C").putBoolean("AutoGenKeys_check2", true).commit();
        return openSettings();
    }

    /** The hourly alarm fires, as one left from an earlier hourly schedule would, and re-arms. */
    void fireHourly() {
        // The explicit intent and action string reach AlarmReceiver, and idle(0) runs the work it
        // posts so the re-armed alarm exists afterwards.
        context.sendBroadcast(new Intent(context, AlarmReceiver.class).setAction("com.ixtalin.alarm.ACTION"));
        idle(0);
    }

    /**
     * Checkboxes and radio buttons both extend CompoundButton, so one helper serves both.
     */
    static boolean checked(ReminderModeActivity settings, int id) {
        return ((CompoundButton) settings.findViewById(id)).isChecked();
    }

    @Test
    public void restoresTheSavedModesAndTickingAutoPicksTextWhileUntickingClears() {
        // With prompt text off, the prompt mode restores as audio, and auto restores as ticked
        // with audio.
        prefs().edit().putString("isFirstPromptCheck", "true").putBoolean(AppHelper.promptTextKey, false)
                .putBoolean(AppHelper.autoCheckBoxKey, true).putString(AppHelper.autoAudioKey, "Audio").commit();
        ReminderModeActivity settings = openSettingsWithAutoList();
        assertTrue(checked(settings, R.id.radioProAudio));
        assertTrue(checked(settings, R.id.onAutoCheck));
        assertTrue(checked(settings, R.id.radioAutoAudio));
        // Unticking auto clears the auto radio group, so getCheckedRadioButtonId gives -1, and
        // stores the false flag at once, before leaving.
        settings.findViewById(R.id.onAutoCheck).performClick();
        assertEquals(-1, ((RadioGroup) settings.findViewById(R.id.radioAutoMode)).getCheckedRadioButtonId());
        assertFalse(prefs().getBoolean(AppHelper.autoCheckBoxKey, true));
        // Re-ticking selects text, not the audio mode that was restored.
        settings.findViewById(R.id.onAutoCheck).performClick();
        assertTrue(checked(settings, R.id.radioAutoText));
    }

    @Test
    public void leavingSavesStoresTheAutoListSetsTheHourlyAlarmAndReturnsToMain() throws Exception {
        // Ten minutes past now keeps the hourly minute ahead of the clock for this hour.
        int minute = now(Calendar.MINUTE) + 10;
        // The value 0 stands for the system back key, sent through onBackPressed.
        for (int exit : new int[] {R.id.backBtn, R.id.homeBtn, R.id.homeTxt, 0}) {
            fresh();
            prefs().edit().putInt(AppHelper.globalOnceTimerMinuteKey, minute).commit();
            ReminderModeActivity settings = openSettingsWithAutoList();
            ((RadioButton) settings.findViewById(R.id.radioProAudio)).setChecked(true);
            // No auto flag is stored after fresh, so this click ticks auto, which selects text.
            settings.findViewById(R.id.onAutoCheck).performClick();
            if (exit == 0) settings.onBackPressed(); else settings.findViewById(exit).performClick();
            assertFalse(prefs().getBoolean(AppHelper.promptTextKey, true));
            assertTrue(prefs().getBoolean(AppHelper.autoCheckBoxKey, false));
            assertEquals("Text", prefs().getString(AppHelper.autoAudioKey, null));
            // Of A, B and C only the ticked A and C are copied, packed into indices 0 and 1.
            assertEquals(2, prefs().getInt("AutoKeys_size", 0));
            assertEquals("A", prefs().getString("AutoKeys_name0", null));
            assertEquals("C", prefs().getString("AutoKeys_name1", null));
            // The alarm is set as soon as the exit is clicked, but the screen finishes only after
            // idle(1), so the exit is deferred.
            assertTrue(alarmAt(111) > System.currentTimeMillis());
            assertFalse(settings.isFinishing());
            idle(1);
            assertTrue(settings.isFinishing());
            follow(settings, MainActivity.class);
        }
        AlarmManager am = context.getSystemService(AlarmManager.class);
        shadowOf(am).fireAlarm(alarms().get(0));
        idle(0);
        Notification posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        // The ticker may be either ticked entry, so both are accepted.
        assertTrue(Arrays.asList("A", "C").contains(posted.tickerText.toString()));
    }

    @Test
    public void leavingWithDailyTimesSetsEachAtItsOwnHourTodayOrTomorrow() {
        int hour = now(Calendar.HOUR_OF_DAY);
        // The daily mode flag is set, with time one three hours ahead and time two two hours
        // behind.
        prefs().edit().putBoolean(AppHelper.reminderRadioTextKey, true)
                .putString(AppHelper.everyTimesOneKey, (hour + 3) + ":15")
                .putString(AppHelper.everyTimesTwoKey, (hour - 2) + ":05").commit();
        fireHourly();
        assertTrue(alarmAt(111) > 0);
        ReminderModeActivity settings = openSettingsWithAutoList();
        settings.findViewById(R.id.onAutoCheck).performClick();
        settings.onBackPressed();
        // The time still ahead is armed today (offset 0), and the one already past is armed
        // tomorrow (offset 1).
        assertEquals(at(0, hour + 3, 15), alarmAt(112));
        assertEquals(at(1, hour - 2, 5), alarmAt(113));
        // Leaving in daily mode cancels the hourly alarm that fireHourly armed.
        assertEquals(0, alarmAt(111));
    }

    @Test
    public void hourlyAlarmGoesToThisHourOrTheNextOrTheStoredWindowStart() {
        int hour = now(Calendar.HOUR_OF_DAY), minute = now(Calendar.MINUTE);
        // Each case is {stored minute, stored start hour or -1 for none, expected hour}: a minute
        // ahead fires this hour, a minute passed fires next hour, and a later start hour with
        // minute 45 fires at that hour.
        int[][] cases = {{minute + 10, -1, hour}, {minute - 10, -1, hour + 1}, {45, hour + 2, hour + 2}};
        for (int[] c : cases) {
            // The static is cleared each case so a start hour kept from the previous case cannot
            // change the result.
            AppHelper.startAlarmHour = 0;
            prefs().edit().putInt(AppHelper.globalOnceTimerMinuteKey, c[0]).putInt(AppHelper.startAlarmHourKey, c[1])
                    .putBoolean(AppHelper.autoCheckBoxKey, true).putString(AppHelper.autoAudioKey, "Text").commit();
            ReminderModeActivity settings = openSettingsWithAutoList();
            settings.onBackPressed();
            assertEquals(at(0, c[2], c[0]), alarmAt(111));
        }
    }

    @Test
    public void leavingWithAutoOffCancelsTheHourlyAndEveryDailyAlarm() {
        prefs().edit().putBoolean(AppHelper.autoCheckBoxKey, true).putBoolean(AppHelper.reminderRadioTextKey, true).putString(AppHelper.everyTimesOneKey, "8:00")
                .putString(AppHelper.everyTimesTwoKey, "9:00").putString(AppHelper.everyTimesFourKey, "20:00").commit();
        // Leaving once and firing the hourly broadcast gives four alarms, three daily times plus
        // the hourly one.
        openSettingsWithAutoList().onBackPressed();
        fireHourly();
        assertEquals(4, alarms().size());
        ReminderModeActivity settings = openSettingsWithAutoList();
        // Unticking auto and leaving cancels all four, daily and hourly alike.
        settings.findViewById(R.id.onAutoCheck).performClick();
        settings.onBackPressed();
        assertTrue(alarms().isEmpty());
    }
}
