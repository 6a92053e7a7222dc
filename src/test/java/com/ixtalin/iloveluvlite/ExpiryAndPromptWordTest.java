/*
 * Covers two AppHelper rules. The first maps an affirmation to its clip name. The second is the
 * end-day check that marks a schedule as expired and shows its message once. The last test drives
 * AboutActivity through lifecycle steps to see when that message appears.
 */
package com.ixtalin.iloveluvlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class ExpiryAndPromptWordTest extends AppTest {
    static final String EXPIRED = "Your frequency setup has expired. Please setup the frequency for auto prompt.";

    static String day(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, days);
        // Uses AppHelper.dateFormat, the same form stored under endAlertDayKey.
        return AppHelper.dateFormat.format(cal.getTime());
    }

    @Test
    public void eachAffirmationPicksItsOwnClipAndUnknownTextGivesZero() {
        String[] keys = keys();
        // Affirmation i maps to clip CLIPS[i]; text outside keys_array falls back to zero.
        for (int i = 0; i < keys.length; i++) assertEquals(CLIPS[i], AppHelper.wordForPrompt(keys[i]));
        assertEquals("zero", AppHelper.wordForPrompt("Something else"));
    }

    @Test
    public void anEndDayOfTodayOrEarlierBlocksAndALaterOrMissingOneDoesNot() {
        // No activity is started here, and setUp nulls AppHelper's statics, so prefs is set by
        // hand.
        AppHelper.prefs = prefs();
        // Today and three days ago count as expired; tomorrow and an empty day do not.
        String[][] cases = {{day(0), "Block"}, {day(-3), "Block"}, {day(1), "None"}, {"", "None"}};
        for (String[] c : cases) {
            prefs().edit().putString(AppHelper.endAlertDayKey, c[0]).commit();
            assertEquals(c[1].equals("Block"), AppHelper.checkAndBlockExpired(context));
            // The check records its verdict as Block or None under openExpirePopupKey.
            assertEquals(c[1], prefs().getString(AppHelper.openExpirePopupKey, null));
            prefs().edit().putBoolean(AppHelper.openExpirePopupShowKey, true).commit();
            // With the show flag set, handleExpiredPopup returns true only for Block. A second
            // call returns false, so the popup shows once.
            assertEquals(c[1].equals("Block"), AppHelper.handleExpiredPopup(context));
            assertFalse(AppHelper.handleExpiredPopup(context));
        }
    }

    @Test
    public void anExpiredScheduleIsReportedOnceEachTimeAScreenIsLeftAndShownAgain() {
        prefs().edit().putString(AppHelper.endAlertDayKey, day(0)).commit();
        start(MainActivity.class);
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        // Creating and resuming About shows nothing.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A full stop and restart brings the expired message.
        about.pause().stop().restart().start().resume();
        assertEquals(EXPIRED, alertMessage());
        ShadowAlertDialog.reset();
        // Pause and resume without a stop shows nothing.
        about.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        about.pause().stop().restart().start().resume();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }
}
