package com.valtatia.ylxl.enterprise.customer.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.adapter.AdapterItemListener;
import com.valtatia.ylxl.enterprise.customer.entity.QuestionDBEntity;

/**
 * Row of ZiXunWenDaFragment's question list: the question text and its last message. A row click
 * does nothing, as the fragment's own item click does nothing.
 */
class QuestionItemListener implements AdapterItemListener<QuestionDBEntity> {

    private final ZiXunWenDaFragment fragment;

    QuestionItemListener(ZiXunWenDaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View getItemView(int position, QuestionDBEntity model, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity())
                    .inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(model.getDescription());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(model.getLastMessageText());
        return convertView;
    }

    @Override
    public void onItemClick(QuestionDBEntity model, int position) {
    }
}
