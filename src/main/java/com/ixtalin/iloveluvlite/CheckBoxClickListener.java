/*
 * Per-row checkbox handler used by PromptAdapter. It flags unsaved changes, copies the box's new
 * state into the row's item, and re-syncs the activity's select-all box with the adapter's items.
 */
package com.ixtalin.iloveluvlite;

import android.view.View;
import android.widget.CheckBox;

class CheckBoxClickListener implements View.OnClickListener {
    final PromptAdapter owner;

    CheckBoxClickListener(PromptAdapter promptAdapter) {
        owner = promptAdapter;
    }

    @Override
    public void onClick(View v) {
        owner.activity.pendingSave = true;
        owner.activity.loaded = false;
        // A CheckBox toggles itself before its click listener runs, so isChecked here is already
        // the new state.
        CheckBox checkBox = (CheckBox) v;
        SelectableNamedItem checkBoxObj = (SelectableNamedItem) checkBox.getTag();
        checkBoxObj.setChecked(checkBox.isChecked());
        boolean allselected = true;
        for (int i = 0; i < owner.items.size(); i++) {
            if (!((SelectableNamedItem) owner.items.get(i)).isChecked()) {
                allselected = false;
                break;
            }
        }
        // With an empty items list the loop never runs and the select-all box ends up checked.
        owner.activity.selectAllCheckBox.setChecked(allselected);
    }
}
