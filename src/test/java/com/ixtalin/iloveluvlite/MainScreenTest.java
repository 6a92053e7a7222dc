/*
 * Exercises MainActivity under Robolectric. It covers seeding both affirmation lists on first
 * start and reading stored choices on later starts, the More button with and without audio, and
 * opening and leaving About. It also covers quitting, the two-press back key, the one-time expired
 * message and the tablet refusal.
 */
package com.ixtalin.iloveluvlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {
    static String shown(MainActivity main) {
        return ((TextView) main.findViewById(R.id.keyWorkText)).getText().toString();
    }

    @Test
    public void firstStartSeedsBothListsCheckedShowsOneAndClearsNotifications() {
        NotificationManager nm = (NotificationManager) context.getSystemService(NotificationManager.class);
        // A notification posted beforehand shows that starting Main clears all of them.
        nm.notify(1, new Notification());
        MainActivity main = start(MainActivity.class);
        assertEquals(0, shadowOf(nm).size());
        assertTrue(Arrays.asList(keys()).contains(shown(main)));
        // First start writes all ten keys_array texts as checked entries in both PromptGenKeys and
        // AutoGenKeys.
        assertEquals(10, prefs().getInt("PromptGenKeys_size", 0));
        assertEquals(10, prefs().getInt("AutoGenKeys_size", 0));
        for (int i = 0; i < 10; i++) {
            assertEquals(keys()[i], prefs().getString("PromptGenKeys_name" + i, null));
            assertTrue(prefs().getBoolean("PromptGenKeys_check" + i, false));
            assertTrue(prefs().getBoolean("AutoGenKeys_check" + i, false));
            assertTrue(((SelectableNamedItem) AppHelper.promptEntries.get(i)).isChecked());
            assertTrue(((TextToggleEntry) AppHelper.autoEntries.get(i)).isEnabled());
        }
    }

    @Test
    public void laterStartReadsTheStoredChecksAndShowsOnlyCheckedOnes() {
        // The isFirst flags mark the lists as already seeded, so the stored ones are used: prompts
        // A off and B on, and auto C off.
        prefs().edit().putString("isFirstPrompt", "true").putString("isFirstAuto", "true")
                .putInt("PromptGenKeys_size", 2).putString("PromptGenKeys_name0", "A").putBoolean("PromptGenKeys_check0", false)
                .putString("PromptGenKeys_name1", "B").putBoolean("PromptGenKeys_check1", true)
                .putInt("AutoGenKeys_size", 1).putString("AutoGenKeys_name0", "C").putBoolean("AutoGenKeys_check0", false).commit();
        MainActivity main = start(MainActivity.class);
        // B is the only checked prompt, so it is shown, and More can only show it again.
        assertEquals("B", shown(main));
        assertEquals(2, AppHelper.promptEntries.size());
        assertFalse(((SelectableItem) AppHelper.promptRecords.get(0)).isChecked());
        assertEquals("C", ((TextToggleItem) AppHelper.autoRecords.get(0)).getText());
        assertFalse(((TextToggleEntry) AppHelper.autoEntries.get(0)).isEnabled());
        main.findViewById(R.id.moreBtn).performClick();
        assertEquals("B", shown(main));
    }

    @Test
    public void moreShowsAnotherCheckedOneAndPlaysItsClipInAudioMode() {
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer created, so the last one can be inspected.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // promptTextKey false selects audio mode.
        prefs().edit().putBoolean(AppHelper.promptTextKey, false).commit();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.moreBtn).performClick();
        String text = shown(main);
        assertTrue(Arrays.asList(keys()).contains(text));
        ShadowMediaPlayer played = shadowOf(players.get(players.size() - 1));
        // The clip played matches wordForPrompt of the text now shown.
        assertEquals(raw(AppHelper.wordForPrompt(text)), played.getSourceResId());
        assertTrue(played.isReallyPlaying());
    }

    @Test
    public void moreStaysSilentInTextMode() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.moreBtn).performClick();
        assertTrue(players.isEmpty());
    }

    @Test
    public void aboutOpensTheAboutScreenAndEachWayBackReturnsToMain() {
        for (int opener : new int[] {R.id.aboutBtn, R.id.aboutTxt}) {
            MainActivity main = start(MainActivity.class);
            main.findViewById(opener).performClick();
            // Opening About finishes Main.
            assertTrue(main.isFinishing());
            AboutActivity about = follow(main, AboutActivity.class);
            assertEquals(context.getString(R.string.about_text), ((TextView) about.findViewById(R.id.aboutText)).getText().toString());
        }
        // 0 stands for the system back key.
        for (int back : new int[] {R.id.backBtn, R.id.homeBtn, R.id.homeTxt, 0}) {
            AboutActivity about = start(AboutActivity.class);
            if (back == 0) about.onBackPressed(); else about.findViewById(back).performClick();
            assertTrue(about.isFinishing());
            follow(about, MainActivity.class);
        }
    }

    @Test
    public void quitClosesAndTheBackKeyLeavesOnlyWhenPressedTwiceWithinTwoSeconds() {
        for (int quit : new int[] {R.id.quitBtn, R.id.quitTxt}) {
            MainActivity main = start(MainActivity.class);
            main.findViewById(quit).performClick();
            assertTrue(main.isFinishing());
        }
        MainActivity main = start(MainActivity.class);
        // The first back press only shows a toast.
        main.onBackPressed();
        assertEquals("Press again to Exit...", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // After two seconds the window has passed, so the next back press again only toasts. A
        // press right after that exits.
        idle(2);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void quittingWithAnExpiredScheduleShowsTheExpiredMessageOnceAtTheNextStart() {
        // Block is the marker of an expired check. The next start shows the message, and a later
        // start does not.
        prefs().edit().putString(AppHelper.openExpirePopupKey, "Block").commit();
        start(MainActivity.class).findViewById(R.id.quitBtn).performClick();
        start(MainActivity.class);
        assertEquals("Your frequency setup has expired. Please setup the frequency for auto prompt.", alertMessage());
        ShadowAlertDialog.reset();
        start(MainActivity.class);
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * A 600dp by 960dp screen gets the tablet refusal, and its OK button finishes the screen.
     */
    @Test
    @Config(qualifiers = "w600dp-h960dp-mdpi")
    public void largeScreenSaysNotSupportedAndOkClosesTheScreen() {
        MainActivity main = start(MainActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("'ILoveLuv-Lite' Application not supported for Tablet", alertMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(main.isFinishing());
    }
}
