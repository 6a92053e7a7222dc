/*
 * Row-tap handler for the prompt list. It flags unsaved changes and toggles the tapped row's
 * checkbox and its adapter item. It then checks the select-all box only when every adapter item is
 * checked.
 */
package com.ixtalin.iloveluvlite;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final CommondmentActivity activity;

    ItemClickListener(CommondmentActivity commandmentActivity) {
        this.activity = commandmentActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.pendingSave = true;
        activity.loaded = false;
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.prompCheck);
        // PromptAdapter tags each box with items.get(position), so the tagged item and the item
        // updated below are the same object. The net effect is a toggle: a checked row ends
        // unchecked.
        SelectableNamedItem checkBoxObj = (SelectableNamedItem) checkBox.getTag();
        checkBoxObj.setChecked(checkBox.isChecked());
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            ((SelectableNamedItem) activity.adapter.items.get(position)).setChecked(false);
        }
        else {
            checkBox.setChecked(true);
            ((SelectableNamedItem) activity.adapter.items.get(position)).setChecked(true);
        }

        // An empty items list leaves allselected true, so the select-all box gets checked.
        boolean allselected = true;
        for (int i = 0; i < activity.adapter.items.size(); i++) {
            if (!((SelectableNamedItem) activity.adapter.items.get(i)).isChecked()) {
                allselected = false;
                break;
            }
        }
        activity.selectAllCheckBox.setChecked(allselected);
    }
}
