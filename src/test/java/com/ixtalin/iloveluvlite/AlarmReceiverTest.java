/*
 * Drives AlarmReceiver by broadcasting its actions under Robolectric. After each firing it checks
 * which alarms are armed again, looked up by request code through alarmAt, and which notification
 * was posted. Reminder texts, the audio mode and the end times are written straight into
 * preferences first. Daily times also pass through the settings screen, so that the four daily
 * alarms exist. Request code 111 is the hourly alarm, and 112 to 115 are the four daily slots.
 */
package com.ixtalin.iloveluvlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AlarmReceiverTest extends AppTest {
    /**
     * Read once per test instance. AppTest's clock near 10:30 keeps hour - 1 through hour + 4
     * inside today.
     */
    final int hour = now(Calendar.HOUR_OF_DAY);
    final List<String> saved = Arrays.asList("I am loved in abundance.", "Love surrounds me wherever I go.");

    void saveReminders(String mode) {
        // Stores two reminders in the AutoKeys size and name layout, the mode (Text or Audio), and
        // minute 20, which the hourly test expects as the re-armed minute.
        prefs().edit().putInt("AutoKeys_size", 2).putString("AutoKeys_name0", saved.get(0))
                .putString("AutoKeys_name1", saved.get(1)).putString(AppHelper.autoAudioKey, mode)
                .putInt(AppHelper.globalOnceTimerMinuteKey, 20).commit();
    }

    /** Sends the alarm's broadcast, with the notifications of earlier firings cleared. */
    void fire(String action) {
        context.getSystemService(NotificationManager.class).cancelAll();
        // The action suffix picks the path: ACTION is the hourly alarm, and FIRSTACTION to
        // FOURTHACTION are the daily slots.
        context.sendBroadcast(new Intent(context, AlarmReceiver.class).setAction("com.ixtalin.alarm." + action));
        // Runs whatever the receiver queued on the main looper before any assertion reads the
        // results.
        idle(0);
    }

    List<Notification> posted() {
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** Saves four daily times, one to four hours ahead, through the settings screen. */
    void scheduleDaily() {
        // Times are written without padding, so at hour 10 the slots read 11:10, 12:20, 13:30 and
        // 14:40.
        prefs().edit().putBoolean(AppHelper.reminderRadioTextKey, true).putBoolean(AppHelper.autoCheckBoxKey, true)
                .putString(AppHelper.everyTimesOneKey, (hour + 1) + ":10").putString(AppHelper.everyTimesTwoKey, (hour + 2) + ":20")
                .putString(AppHelper.everyTimesThreeKey, (hour + 3) + ":30").putString(AppHelper.everyTimesFourKey, (hour + 4) + ":40").commit();
        // Pressing back on the settings screen is the step that stores the daily schedule, so the
        // daily alarms are expected only after it.
        openSettings().onBackPressed();
    }

    @Test
    public void hourlyAlarmReArmsForTheNextHourAndPostsASavedAffirmationThatOpensMain() throws Exception {
        saveReminders("Text");
        fire("ACTION");
        // At hour 10, the hourly alarm must be set for today at 11:20.
        assertEquals(at(0, hour + 1, 20), alarmAt(111));
        Notification notification = posted().get(0);
        assertTrue(saved.contains(notification.tickerText.toString()));
        assertNull(notification.sound);
        // Inflates the custom content view to check that its message matches the ticker text.
        View shown = notification.contentView.apply(context, new FrameLayout(context));
        assertEquals(notification.tickerText, ((TextView) shown.findViewById(R.id.message1)).getText());
        notification.contentIntent.send();
        idle(0);
        assertEquals(MainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Picks whichever saved text was not shown, then keeps only that one, so the next
        // notification's content extra can only be it.
        String other = saved.get(saved.get(0).equals(notification.tickerText.toString()) ? 1 : 0);
        prefs().edit().putInt("AutoKeys_size", 1).putString("AutoKeys_name0", other).commit();
        fire("ACTION");
        assertEquals(other, shadowOf(posted().get(0).contentIntent).getSavedIntent().getStringExtra("content"));
    }

    @Test
    public void anAlarmBeforeAnyModeIsSavedPostsAPlainNotification() {
        prefs().edit().putInt("AutoKeys_size", 1).putString("AutoKeys_name0", saved.get(0)).commit();
        fire("FIRSTACTION");
        assertEquals(saved.get(0), posted().get(0).tickerText.toString());
        assertNull(posted().get(0).sound);
    }

    @Test
    public void audioModeCarriesTheClipOnlyWithTheRingerOnNormal() {
        saveReminders("Audio");
        fire("ACTION");
        Notification notification = posted().get(0);
        String word = AppHelper.wordForPrompt(notification.tickerText.toString());
        assertEquals(Uri.parse("android.resource://com.ixtalin.iloveluvlite/raw/" + word), notification.sound);
        context.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        fire("ACTION");
        assertNull(posted().get(0).sound);
    }

    @Test
    public void hourlyAlarmPastItsEndCancelsItselfAndPostsNothing() {
        saveReminders("Text");
        // Both end times lie on the previous day, one at midnight and one at hour - 1:59, so each
        // has already passed.
        for (int[] end : new int[][] {{0, 0}, {hour - 1, 59}}) {
            // The end date is removed and the alarm fired once, so that 111 is armed before the
            // past end is stored.
            prefs().edit().remove(AppHelper.endAlarmDateKey).commit();
            fire("ACTION");
            prefs().edit().putString(AppHelper.endAlarmDateKey, AppHelper.dateTimeFormat.format(new Date(at(-1, end[0], end[1]))))
                    .putInt(AppHelper.endAlarmHourKey, end[0]).putInt(AppHelper.endAlarmMinuteKey, end[1]).commit();
            fire("ACTION");
            // After the second firing, alarm 111 is gone. Because fire cleared earlier
            // notifications, an empty list means nothing new was posted.
            assertEquals(0, alarmAt(111));
            assertTrue(posted().isEmpty());
        }
    }

    @Test
    public void eachDailyActionReArmsOnlyItsOwnSlotForTomorrowAndPosts() {
        saveReminders("Text");
        scheduleDaily();
        String[] actions = {"FIRSTACTION", "SECONDACTION", "THIRDACTION", "FOURTHACTION"};
        for (int slot = 0; slot < 4; slot++) {
            fire(actions[slot]);
            for (int other = 0; other < 4; other++) {
                // Slot k has request code 112 + k and minute 10 * (k + 1), and every slot up to
                // the fired one moves to tomorrow. For example, after SECONDACTION, 113 is
                // tomorrow at hour + 2:20 while 114 is still today at hour + 3:30.
                assertEquals(at(other <= slot ? 1 : 0, hour + 1 + other, 10 * (other + 1)), alarmAt(112 + other));
            }
            // Exactly one notification per firing, because fire cancels the previous ones first.
            assertEquals(1, posted().size());
        }
    }

    @Test
    public void dailyAlarmOnItsEndDayCancelsItselfAndPostsNothing() {
        saveReminders("Text");
        scheduleDaily();
        prefs().edit().putString(AppHelper.endAlertDayKey, AppHelper.dateFormat.format(Calendar.getInstance().getTime())).commit();
        fire("SECONDACTION");
        // Firing SECONDACTION on the end day drops only 113; 112 stays at today, hour + 1:10.
        assertEquals(0, alarmAt(113));
        assertEquals(at(0, hour + 1, 10), alarmAt(112));
        assertTrue(posted().isEmpty());
    }
}
