/*
 * Drives the prompt list screen, reached through the settings screen's prompt button, by clicking
 * its rows, select-all box and buttons. It then checks what lands in the shared preferences and on
 * the main screen. openList reaches the screen for every test, and stored reads the saved tick for
 * one row. The tests cover ticking, saving, refusing to save an empty selection, and the confirm
 * dialog shown when leaving with unsaved changes.
 */
package com.ixtalin.iloveluvlite;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

public class PromptListTest extends AppTest {
    /**
     * Opening the list always passes through the settings screen, so the back button here has a
     * screen to return to.
     */
    CommondmentActivity openList() {
        ReminderModeActivity settings = openSettings();
        settings.findViewById(R.id.promptSettingBtn).performClick();
        return follow(settings, CommondmentActivity.class);
    }

    /**
     * A row with no stored key reads as unticked, because the default passed to getBoolean is
     * false.
     */
    boolean stored(int i) {
        return prefs().getBoolean("PromptGenKeys_check" + i, false);
    }

    @Test
    public void listsTheTenTogglesThemAndSaveStoresTheChecksForTheMainScreen() {
        CommondmentActivity list = openList();
        assertEquals(10, ((ListView) list.findViewById(R.id.proListView)).getCount());
        String first = keys()[0];
        assertEquals(first, ((TextView) row(list, 0).findViewById(R.id.promKeysItem)).getText().toString());
        // Every row and the select-all box start ticked.
        assertTrue(rowChecked(list, 0) && selectAll(list));
        tapRow(list, 0);
        // Unticking one row also drops select-all, because select-all is only shown ticked while
        // every row is.
        assertFalse(rowChecked(list, 0) || selectAll(list));
        // Clicking the row's own checkbox changes the shared entry in AppHelper.promptEntries, the
        // same as tapping the row.
        rowBox(list, 1).performClick();
        assertFalse(((SelectableNamedItem) AppHelper.promptEntries.get(1)).isChecked());
        // From rows 0 and 1 unticked, the first click ticks every row and the second unticks every
        // row, so only row 2 is ticked before saving.
        list.findViewById(R.id.selectAllCheck).performClick();
        list.findViewById(R.id.selectAllCheck).performClick();
        tapRow(list, 2);
        list.findViewById(R.id.saveBtn).performClick();
        idle(1);
        assertEquals("Saved", dialogTitle());
        assertTrue(stored(2));
        assertFalse(stored(0) || stored(1) || stored(3));
        list.findViewById(R.id.homeBtn).performClick();
        // The main screen shows the key of the only saved row, so it must read the stored ticks.
        MainActivity main = follow(list, MainActivity.class);
        assertEquals(keys()[2],
                ((TextView) main.findViewById(R.id.keyWorkText)).getText().toString());
    }

    @Test
    public void selectAllFollowsTheRowsAndSavingNoneIsRefused() {
        CommondmentActivity list = openList();
        // Select-all starts ticked, so one click unticks every row.
        list.findViewById(R.id.selectAllCheck).performClick();
        for (int i = 0; i < 3; i++) assertFalse(rowChecked(list, i));
        tapRow(list, 0);
        assertFalse(selectAll(list));
        // Select-all is off after row 0 was ticked, so this click ticks all rows again, including
        // row 1.
        list.findViewById(R.id.selectAllCheck).performClick();
        assertTrue(rowChecked(list, 1));
        list.findViewById(R.id.selectAllCheck).performClick();
        // With every row unticked, save is refused with an alert instead of the Saved dialog.
        list.findViewById(R.id.saveBtn).performClick();
        assertEquals("Please select atleast one item", alertMessage());
        idle(1);
        // The refused save did not write the unticked rows, so row 0's stored tick still reads
        // true.
        assertTrue(stored(0));
    }

    @Test
    public void leavingWithChangesAsksAndYesSavesWhileNoDrops() throws Exception {
        // Every exit control is paired with both answers to the confirm dialog.
        int[][] cases = {{R.id.backBtn, BUTTON_POSITIVE}, {R.id.backBtn, BUTTON_NEGATIVE}, {R.id.homeBtn, BUTTON_POSITIVE},
                {R.id.homeBtn, BUTTON_NEGATIVE}, {R.id.homeTxt, BUTTON_POSITIVE}, {R.id.homeTxt, BUTTON_NEGATIVE}};
        for (int[] c : cases) {
            fresh();
            CommondmentActivity list = openList();
            // Row 4 starts ticked, so this tap unticks it and counts as an unsaved change.
            tapRow(list, 4);
            list.findViewById(c[0]).performClick();
            assertEquals(context.getString(R.string.change_msg), alertMessage());
            answer(c[1]);
            idle(1);
            // The positive answer saves the untick, so stored(4) is false, while the negative
            // answer drops it and leaves true.
            assertEquals(c[1] == BUTTON_NEGATIVE, stored(4));
            assertTrue(list.isFinishing());
            // The back button returns to settings, while the home button and the home text both go
            // to the main screen.
            Class<? extends Activity> next = c[0] == R.id.backBtn ? ReminderModeActivity.class : MainActivity.class;
            follow(list, next);
        }
        // Without changes, back and home leave at once with no dialog.
        CommondmentActivity list = openList();
        list.findViewById(R.id.backBtn).performClick();
        follow(list, ReminderModeActivity.class);
        list = openList();
        list.findViewById(R.id.homeBtn).performClick();
        follow(list, MainActivity.class);
    }
}
