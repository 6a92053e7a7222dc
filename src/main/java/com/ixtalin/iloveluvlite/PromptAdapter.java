/*
 * List adapter that draws each SelectableNamedItem as a row with a name label and a checkbox. It
 * keeps its own items list, filled from the list given at construction. The click listeners and
 * save handlers read and write that list. Each row's checkbox carries its item as a tag, so
 * CheckBoxClickListener can update the right item.
 */
package com.ixtalin.iloveluvlite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class PromptAdapter extends ArrayAdapter {
    /**
     * A separate list from the one passed to super. Adding or removing entries in either list is
     * not seen in the other, though both hold the same item objects.
     */
    ArrayList items = new ArrayList();
    final CommondmentActivity activity;

    public PromptAdapter(CommondmentActivity commandmentActivity, Context context, int layoutResourceId,
                         ArrayList objects) {
        super(context, layoutResourceId, objects);
        this.activity = commandmentActivity;
        items.addAll(objects);
    }

    @SuppressLint("NewApi")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PromptViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.prompt_cell, null);

            holder = new PromptViewHolder(this);
            holder.label = (TextView) convertView.findViewById(R.id.promKeysItem);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.prompCheck);
            convertView.setTag(holder);

            // The listener is attached only when a row is first inflated. Reused rows keep it, and
            // the tag reset below points it at the newly shown item.
            holder.checkBox.setOnClickListener(new CheckBoxClickListener(this));
        } else {
            holder = (PromptViewHolder) convertView.getTag();
        }

        // Rows are counted from the list given to super but read from items by position, so the
        // two lists must stay the same length.
        SelectableNamedItem item = (SelectableNamedItem) items.get(position);
        holder.label.setText("");
        holder.label.setText(item.getName());
        holder.checkBox.setChecked(item.isChecked());
        holder.checkBox.setTag(item);
        return convertView;
    }
}
