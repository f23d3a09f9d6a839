/*
 * Shows each answer of the given list as one line, its remote code and content joined by a dot,
 * e.g. "C.Often". The list and the context are held by ListBaseAdapter.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.entity.QuWeiQuestionAnswerEntity.AnswerList;

import java.util.List;

/**
 * The answers of an interest question (QuWeiScaleQuestionActivity), over the caller's list.
 */
public class QuestionAnswerAdapter extends ListBaseAdapter<AnswerList> {

    public QuestionAnswerAdapter(Context context, List<AnswerList> answers) {
        super(context, answers);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing row is inflated; recycled rows just have their text replaced.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        AnswerList answer = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(answer.remoteAnswerCode + "." + answer.remoteAnswerContent);
        return convertView;
    }
}
