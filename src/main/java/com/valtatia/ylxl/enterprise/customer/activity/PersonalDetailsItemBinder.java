package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.adapter.AdapterItemListener;

/**
 * Rows of PersonalDetailsActivity: each item is a {title, value} pair shown on two lines. Rows
 * are for reading only; a click does nothing.
 */
class PersonalDetailsItemBinder implements AdapterItemListener<String[]> {
    private final Context context;

    PersonalDetailsItemBinder(Context context) {
        this.context = context;
    }

    @Override
    public View getItemView(int position, String[] model, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(model[0]);
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(model[1]);
        return convertView;
    }

    @Override
    public void onItemClick(String[] model, int position) {
    }
}
