package com.ixtalin.iloveluvlite;

import android.view.View;

/**
 * Select-all handler for CommondmentAutoActivity. It flags unsaved changes and sets every entry in
 * autoEntries to the select-all box's state.
 */
class AutoSelectAllClickListener implements View.OnClickListener {
    final CommondmentAutoActivity activity;

    AutoSelectAllClickListener(CommondmentAutoActivity commandmentActivity) {
        this.activity = commandmentActivity;
    }

    @Override
    public void onClick(View view) {
        activity.pendingSave = true;
        activity.loaded = false;
        if (activity.selectAllCheckBox.isChecked()) {
            // The loop is bounded by autoRecords's size but reads autoEntries, so autoEntries
            // needs at least that many entries.
            for (int i = 0; i < AppHelper.autoRecords.size(); i++) {
                TextToggleEntry checkBoxObj = (TextToggleEntry) AppHelper.autoEntries.get(i);
                checkBoxObj.setEnabled(true);
            }
        } else {
            for (int i = 0; i < AppHelper.autoRecords.size(); i++) {
                TextToggleEntry checkBoxObj = (TextToggleEntry) AppHelper.autoEntries.get(i);
                checkBoxObj.setEnabled(false);
            }
        }
        activity.adapter.notifyDataSetChanged();
    }
}
