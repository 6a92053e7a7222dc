/*
 * Caches a row's text view and checkbox as the row's tag, so reused rows skip findViewById.
 */
package com.ixtalin.iloveluvlite;

import android.widget.CheckBox;
import android.widget.TextView;

class CommondmentViewHolder {
    final CommondmentListAdapter adapter;
    protected TextView itemText;
    protected CheckBox itemCheck;

    CommondmentViewHolder(CommondmentListAdapter commondmentListAdapter) {
        adapter = commondmentListAdapter;
    }
}
