/*
 * Shows each answer as a two-line row: the first line is the code and content joined by a dot, the
 * second the answer's comment. The items and the context come from ListBaseAdapter.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.entity.QuWeiAnswerEntity;

import java.util.List;

/**
 * Answers of one interest-test question with their comments (QuWeiAnswerActivity).
 */
public class AnswerListAdapter extends ListBaseAdapter<QuWeiAnswerEntity> {

    public AnswerListAdapter(Context context, List<QuWeiAnswerEntity> answers) {
        super(context, answers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; recycled rows keep their layout and have both lines
        // rewritten on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        QuWeiAnswerEntity answer = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(answer.getAnswerCode() + "." + answer.getAnswerContent());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(answer.getComment());
        return convertView;
    }
}
