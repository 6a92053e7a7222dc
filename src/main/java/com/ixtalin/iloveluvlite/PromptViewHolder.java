/*
 * Holds one row's label and checkbox and is stored as the row view's tag, so reused rows skip
 * findViewById.
 */
package com.ixtalin.iloveluvlite;

import android.widget.CheckBox;
import android.widget.TextView;

class PromptViewHolder {
    final PromptAdapter owner;

    PromptViewHolder(PromptAdapter promptAdapter) {
        owner = promptAdapter;
    }

    protected TextView label;
    protected CheckBox checkBox;
}
