/*
 * Checks the auto reminder list reached from settings. It covers the ten rows and the select-all
 * box, what Save writes under AutoKeys and AutoGenKeys, the prompt shown when leaving with unsaved
 * changes, and when frequency settings may open. openAutoList first proves that the auto settings
 * button does nothing until its check box is ticked.
 */
package com.ixtalin.iloveluvlite;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;

public class AutoListTest extends AppTest {
    CommondmentAutoActivity openAutoList() {
        ReminderModeActivity settings = openSettings();
        settings.findViewById(R.id.autoSettingBtn).performClick();
        // Before onAutoCheck is ticked, the button starts nothing.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());
        settings.findViewById(R.id.onAutoCheck).performClick();
        settings.findViewById(R.id.autoSettingBtn).performClick();
        return follow(settings, CommondmentAutoActivity.class);
    }

    @Test
    public void togglesTheRowsAndSaveStoresTheEnabledOnesAsTheRemindersList() {
        CommondmentAutoActivity list = openAutoList();
        assertEquals(10, list(list).getCount());
        assertEquals(keys()[0], ((TextView) row(list, 0).findViewById(R.id.autoKeysItem)).getText().toString());
        // All rows start checked, so select-all unticks every row.
        list.findViewById(R.id.selectAllCheck).performClick();
        assertFalse(rowChecked(list, 0));
        // Rows toggle both through a list item click and through their own checkbox, and both ways
        // are used here.
        tapRow(list, 1);
        rowBox(list, 3).performClick();
        // With 2 of 10 rows on, select-all stays off.
        assertTrue(rowChecked(list, 1) && rowChecked(list, 3) && !selectAll(list));
        list.findViewById(R.id.saveBtn).performClick();
        // The Saved dialog is expected only after a second of main-looper time.
        idle(1);
        assertEquals("Saved", dialogTitle());
        // Only enabled rows are stored, in list order: keys 1 and 3 become names 0 and 1. A check
        // flag is still kept for every row.
        assertEquals(2, prefs().getInt("AutoKeys_size", 0));
        assertEquals(keys()[1], prefs().getString("AutoKeys_name0", null));
        assertEquals(keys()[3], prefs().getString("AutoKeys_name1", null));
        assertFalse(prefs().getBoolean("AutoGenKeys_check0", true));
        assertTrue(prefs().getBoolean("AutoGenKeys_check3", false));
    }

    @Test
    public void selectAllFollowsTheRowsAndSavingNoneIsRefused() {
        CommondmentAutoActivity list = openAutoList();
        // Unticking one row clears select-all; ticking it back restores select-all, since all ten
        // rows are on again.
        tapRow(list, 0);
        assertFalse(selectAll(list));
        tapRow(list, 0);
        assertTrue(selectAll(list));
        list.findViewById(R.id.selectAllCheck).performClick();
        assertFalse(rowChecked(list, 2));
        list.findViewById(R.id.saveBtn).performClick();
        // Saving with nothing selected is refused, and nothing is stored.
        assertEquals("Please select atleast one item", alertMessage());
        idle(1);
        assertEquals(0, prefs().getInt("AutoKeys_size", 0));
    }

    @Test
    public void leavingWithChangesAsksAndEndsWhereEachAnswerLeads() throws Exception {
        // Each case is a control, an answer and the expected next screen. Only back with YES leads
        // on to TimeSettingActivity.
        Object[][] cases = {{R.id.backBtn, BUTTON_POSITIVE, TimeSettingActivity.class}, {R.id.backBtn, BUTTON_NEGATIVE, ReminderModeActivity.class},
                {R.id.homeBtn, BUTTON_POSITIVE, MainActivity.class}, {R.id.homeBtn, BUTTON_NEGATIVE, MainActivity.class},
                {R.id.homeTxt, BUTTON_POSITIVE, MainActivity.class}, {R.id.homeTxt, BUTTON_NEGATIVE, MainActivity.class}};
        for (Object[] c : cases) {
            fresh();
            CommondmentAutoActivity list = openAutoList();
            // Unticking row 0 leaves 9 rows, so YES stores 9 names and NO stores none.
            tapRow(list, 0);
            list.findViewById((Integer) c[0]).performClick();
            assertEquals(context.getString(R.string.frequency_msg), alertMessage());
            answer((Integer) c[1]);
            idle(1);
            assertEquals(c[1].equals(BUTTON_POSITIVE) ? 9 : 0, prefs().getInt("AutoKeys_size", 0));
            follow(list, (Class<? extends Activity>) c[2]);
        }
        // Without changes there is no prompt, and each control leads straight to its screen.
        Object[][] unchanged = {{R.id.backBtn, ReminderModeActivity.class}, {R.id.homeBtn, MainActivity.class}, {R.id.homeTxt, MainActivity.class}};
        for (Object[] c : unchanged) {
            fresh();
            CommondmentAutoActivity list = openAutoList();
            list.findViewById((Integer) c[0]).performClick();
            follow(list, (Class<? extends Activity>) c[1]);
        }
    }

    @Test
    public void frequencyOpensOnlyWithAnEnabledItemAndNoUnsavedChanges() {
        CommondmentAutoActivity list = openAutoList();
        list.findViewById(R.id.selectAllCheck).performClick();
        list.findViewById(R.id.freqSettingBtn).performClick();
        assertEquals("Please select atleast one item", alertMessage());
        // One row is enabled but not saved, so frequency asks to save first.
        tapRow(list, 0);
        list.findViewById(R.id.freqSettingBtn).performClick();
        assertEquals("Please save the changes", dialogTitle());
        list.findViewById(R.id.saveBtn).performClick();
        idle(1);
        // After saving, the same button opens TimeSettingActivity.
        list.findViewById(R.id.freqSettingBtn).performClick();
        follow(list, TimeSettingActivity.class);
    }
}
