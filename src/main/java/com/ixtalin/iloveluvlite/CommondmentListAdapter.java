/*
 * Binds TextToggleEntry items to rows of the auto_cell layout, each row showing the entry's text
 * and a checkbox. Rows are reused through CommondmentViewHolder, and every checkbox gets a
 * CommondmentCheckClickListener that edits the entry currently stored as its tag.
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

public class CommondmentListAdapter extends ArrayAdapter {
    final CommondmentAutoActivity activity;
    /**
     * Own list holding the same entry objects as the constructor's list; the click listeners and
     * save handlers read and change entries through it.
     */
    ArrayList items = new ArrayList();

    public CommondmentListAdapter(CommondmentAutoActivity autoActivity, Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.activity = autoActivity;
        items.addAll(objects);
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommondmentViewHolder holder = null;
        // A null convertView means a fresh row: inflate it, cache its views in a holder and attach
        // the click listener once.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.auto_cell, null);
            holder = new CommondmentViewHolder(this);
            holder.itemText = (TextView) convertView.findViewById(R.id.autoKeysItem);
            holder.itemCheck = (CheckBox) convertView.findViewById(R.id.autoCheck);
            convertView.setTag(holder);
            // The listener is attached only once per inflated row, so a reused row keeps it; the
            // tag set below points it at the current entry.
            holder.itemCheck.setOnClickListener(new CommondmentCheckClickListener(this));
        } else {
            holder = (CommondmentViewHolder) convertView.getTag();
        }
        TextToggleEntry element = (TextToggleEntry) items.get(position);
        holder.itemText.setText("");
        holder.itemText.setText(element.getText());
        // setChecked here fires no OnClickListener, so binding a row does not mark changes as
        // pending.
        holder.itemCheck.setChecked(element.isEnabled());
        holder.itemCheck.setTag(element);
        return convertView;
    }
}
