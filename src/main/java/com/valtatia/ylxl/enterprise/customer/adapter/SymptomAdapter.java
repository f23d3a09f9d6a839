/*
 * Shows each symptom's name in a single-choice list row built from the platform layout.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.entity.SymptoEntity;

import java.util.List;

/**
 * One row per symptom, showing its name.
 */
public class SymptomAdapter extends ListBaseAdapter<SymptoEntity> {

    public SymptomAdapter(Context context, List<SymptoEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // That layout's root is itself a CheckedTextView, so the row view is cast straight to
            // TextView without a child lookup; the check mark follows the list's choice mode.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        }
        ((TextView) convertView).setText(getItem(position).symptomName);
        return convertView;
    }
}
