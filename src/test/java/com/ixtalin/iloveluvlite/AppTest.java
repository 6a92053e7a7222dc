/*
 * Base for the Robolectric tests. A class-load step fixes the default time zone, and a @Before
 * step resets AppHelper's mutable statics and registers the raw sound clips. Small helpers open
 * screens, follow started intents, advance the main looper, read list rows, dialogs and alarms,
 * and compute expected local times. Tests that need several clean starts in one method call fresh,
 * which repeats setUp and also empties preferences and alarms.
 */
package com.ixtalin.iloveluvlite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Shared set-up: a local clock near 10:30, AppHelper's statics cleared, and a few lookups. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static {
        // The app works in local hours of the day; a zone that puts the suite's start near 10:30
        // keeps "an hour later" and "an hour earlier" inside today whenever the tests run.
        long offset = Math.floorMod(630 - (System.currentTimeMillis() / 60000) % 1440 + 720, 1440) - 720;
        // Example: at 14:00 UTC the minute of day is 840, so floorMod(630 - 840 + 720, 1440) - 720
        // = -210, the zone is GMT-03:30, and local time is 10:30. The ±720 shift keeps the offset
        // within -12:00 to +11:59.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d",
                offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
    }

    /**
     * Clip names in the order of keys_array; ExpiryAndPromptWordTest expects affirmation i to map
     * to CLIPS[i].
     */
    static final String[] CLIPS = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};
    final Context context = RuntimeEnvironment.getApplication();

    /** The ten affirmations of keys_array, in order. */
    String[] keys() {
        return context.getResources().getStringArray(R.array.keys_array);
    }

    int raw(String clip) {
        // getIdentifier returns 0 when no raw resource has that name.
        return context.getResources().getIdentifier(clip, "raw", context.getPackageName());
    }

    /** Clears AppHelper's statics, and gives the host's MediaPlayer the clips it lacks. */
    @Before
    public void setUp() throws Exception {
        for (String clip : CLIPS) {
            // Each clip URI gets a 1000 ms duration and no preparation delay. Without registered
            // info, Robolectric's MediaPlayer rejects the source.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + raw(clip)),
                    new ShadowMediaPlayer.MediaInfo(1000, 0));
        }
        // getFields sees public fields only.
        for (Field field : AppHelper.class.getFields()) {
            Class<?> type = field.getType();
            // Final constants and String fields keep their values, so key names such as
            // endAlertDayKey survive the reset.
            if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers()) || type == String.class) continue;
            if (type == int.class) field.setInt(null, 0);
            else if (type == boolean.class) field.setBoolean(null, false);
            else if (type == ArrayList.class) ((ArrayList<?>) field.get(null)).clear();
            else field.set(null, null);
        }
    }

    /** A new start within a test: statics cleared, preferences emptied and alarms cancelled. */
    void fresh() throws Exception {
        // Robolectric resets its state only between test methods, so loops that need several clean
        // starts call this.
        setUp();
        prefs().edit().clear().commit();
        // Cancelling through each alarm's PendingIntent removes it from the shadow AlarmManager,
        // so alarmAt reads 0 afterwards.
        for (ScheduledAlarm alarm : alarms()) context.getSystemService(AlarmManager.class).cancel(alarm.operation);
    }

    SharedPreferences prefs() {
        // Every test reads and writes this single AutoKeys preferences file.
        return context.getSharedPreferences("AutoKeys", Context.MODE_PRIVATE);
    }

    static <T extends Activity> T start(Class<T> screen) {
        // setup drives create, start and resume in order.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static ReminderModeActivity openSettings() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.settingBtn).performClick();
        // The settings button must have started ReminderModeActivity; follow fails otherwise.
        return follow(main, ReminderModeActivity.class);
    }

    /** The screen that from started, built from the intent it sent. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue. It returns null when nothing
        // was started, which then fails on getComponent.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The new screen is built from the sent intent, so its extras reach it.
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static void idle(int seconds) {
        // Runs main-looper tasks due within the given time and advances the clock; idle(0) runs
        // only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static String alertMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    static ListView list(Activity screen) {
        ListView prompts = screen.findViewById(R.id.proListView);
        // The prompt and auto list screens use different list ids; whichever is present is
        // returned.
        return prompts != null ? prompts : (ListView) screen.findViewById(R.id.autoListView);
    }

    static View row(Activity screen, int position) {
        // idle(0) lets the ListView lay out its rows. getChildAt counts only laid-out children, so
        // a position beyond them gives null.
        idle(0);
        return list(screen).getChildAt(position);
    }

    static CheckBox rowBox(Activity screen, int position) {
        CheckBox prompt = row(screen, position).findViewById(R.id.prompCheck);
        // Tries the prompt row's checkbox id first, then the auto row's.
        return prompt != null ? prompt : (CheckBox) row(screen, position).findViewById(R.id.autoCheck);
    }

    static void tapRow(Activity screen, int position) {
        // The position doubles as the item id.
        list(screen).performItemClick(row(screen, position), position, position);
    }

    static boolean rowChecked(Activity screen, int position) {
        return rowBox(screen, position).isChecked();
    }

    static boolean selectAll(Activity screen) {
        return ((CheckBox) screen.findViewById(R.id.selectAllCheck)).isChecked();
    }

    /** Clicks a button of the latest alert, such as DialogInterface.BUTTON_POSITIVE (YES). */
    static void answer(int button) {
        // idle(0) after the click lets the button handler's queued work finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle(0);
    }

    static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null once the latest dialog is dismissed. The title view comes from the app's
        // custom dialog layout.
        return dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.txtDiaTitle)).getText().toString() : null;
    }

    List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Trigger time of the alarm with this request code, or 0 when none is set. */
    long alarmAt(int requestCode) {
        for (ScheduledAlarm alarm : alarms()) {
            // Returns the first alarm with a matching request code.
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) return alarm.triggerAtTime;
        }
        return 0;
    }

    /** Local time today plus days, at hour:minute:00.000. */
    static long at(int days, int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        // Example: at(1, 11, 10) is tomorrow at 11:10:00.000 local time. An hour of 24 or more
        // rolls into the following day, because Calendar is lenient.
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    static int now(int field) {
        // Reads the field in the default zone set by the static block.
        return Calendar.getInstance().get(field);
    }
}
