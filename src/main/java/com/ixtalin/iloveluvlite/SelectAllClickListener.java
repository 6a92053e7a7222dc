package com.ixtalin.iloveluvlite;

import android.view.View;

/**
 * Select-all handler. It marks changes as unsaved and sets every entry in promptEntries to the
 * select-all box's state.
 */
class SelectAllClickListener implements View.OnClickListener {
    final CommondmentActivity activity;

    SelectAllClickListener(CommondmentActivity commandmentActivity) {
        this.activity = commandmentActivity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingSave = true;
        activity.loaded = false;
        if (activity.selectAllCheckBox.isChecked()) {
            // The loop is bounded by promptRecords's size but reads promptEntries, so promptEntries
            // needs at least that many entries.
            for (int i = 0; i < AppHelper.promptRecords.size(); i++) {
                SelectableNamedItem checkBoxObj = (SelectableNamedItem) AppHelper.promptEntries.get(i);
                checkBoxObj.setChecked(true);
            }
        } else {
            for (int i = 0; i < AppHelper.promptRecords.size(); i++) {
                SelectableNamedItem checkBoxObj = (SelectableNamedItem) AppHelper.promptEntries.get(i);
                checkBoxObj.setChecked(false);
            }
        }
        // This redraws the visible rows so they show the new states.
        activity.adapter.notifyDataSetChanged();
    }
}
