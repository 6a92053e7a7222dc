/*
 * Handles a tap on a row's checkbox in the CommondmentListAdapter list. It copies the checkbox
 * state into the TextToggleEntry held as the checkbox's tag, then checks the activity's select-all
 * box only when every adapter item is enabled.
 */
package com.ixtalin.iloveluvlite;

import android.view.View;
import android.widget.CheckBox;

class CommondmentCheckClickListener implements View.OnClickListener {
    final CommondmentListAdapter adapter;

    CommondmentCheckClickListener(CommondmentListAdapter commondmentListAdapter) {
        adapter = commondmentListAdapter;
    }

    @Override
    public void onClick(View v) {
        boolean selectAllItems = true;
        // Setting pendingSave and clearing loaded makes CommondmentExitClickListener ask to save
        // before leaving.
        adapter.activity.pendingSave = true;
        adapter.activity.loaded = false;
        CheckBox check_child = (CheckBox) v;
        TextToggleEntry element = (TextToggleEntry) check_child.getTag();
        element.setEnabled(check_child.isChecked());
        for (int counter = 0; counter < adapter.items.size(); counter++) {
            if (!((TextToggleEntry) adapter.items.get(counter)).isEnabled()) {
                selectAllItems = false;
                break;
            }
        }
        if (selectAllItems) {
            adapter.activity.selectAllCheckBox.setChecked(true);
        } else {
            adapter.activity.selectAllCheckBox.setChecked(false);
        }
    }
}
