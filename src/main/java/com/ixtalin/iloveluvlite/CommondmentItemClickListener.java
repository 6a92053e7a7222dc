/*
 * Handles a tap anywhere on a list row. It toggles the row's checkbox and the matching adapter
 * item, flags unsaved changes for the exit and navigation checks, then syncs the activity's
 * select-all checkbox with the whole list.
 */
package com.ixtalin.iloveluvlite;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class CommondmentItemClickListener implements AdapterView.OnItemClickListener {
    final CommondmentAutoActivity activity;

    CommondmentItemClickListener(CommondmentAutoActivity autoActivity) {
        activity = autoActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        activity.pendingSave = true;
        activity.loaded = false;
        CheckBox check = (CheckBox) item.findViewById(R.id.autoCheck);
        TextToggleEntry element = (TextToggleEntry) check.getTag();
        element.setEnabled(check.isChecked());
        boolean selectAllItems = true;
        // The tap flips the state: a checked box becomes unchecked and the item at position is
        // disabled, and an unchecked box the reverse.
        if (check.isChecked()) {
            check.setChecked(false);
            ((TextToggleEntry) activity.adapter.items.get(position)).setEnabled(false);
        } else {
            check.setChecked(true);
            ((TextToggleEntry) activity.adapter.items.get(position)).setEnabled(true);
        }
        // Select-all ends checked only if no item is disabled, so an empty list also checks it;
        // the first disabled item stops the scan.
        for (int counter = 0; counter < activity.adapter.items.size(); counter++) {
            if (!((TextToggleEntry) activity.adapter.items.get(counter)).isEnabled()) {
                selectAllItems = false;
                break;
            }
        }
        if (selectAllItems) {
            activity.selectAllCheckBox.setChecked(true);
        } else {
            activity.selectAllCheckBox.setChecked(false);
        }
    }
}
