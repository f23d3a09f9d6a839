/*
 * Lists the answer options of the activity's current question and submits the tapped one. The
 * count, the items and the labels are read live from activity.question, so after the activity
 * replaces the question it must call notifyDataSetChanged for the rows to follow.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePingOptionEntity;

/**
 * Options of ScaleTestInterestActivity's question; a tap submits that option.
 */
class ScaleAnswerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private final ScaleTestInterestActivity activity;

    ScaleAnswerAdapter(ScaleTestInterestActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A missing question or a missing answer list gives an empty list rather than a crash;
        // getItem has no such guard and relies on getCount.
        return activity.question == null || activity.question.getAnswerList() == null ? 0
                : activity.question.getAnswerList().size();
    }

    @Override
    public TestQuWeiCePingOptionEntity getItem(int position) {
        return activity.question.getAnswerList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        // Each row reads code and content joined by a dot, e.g. code A and content Never give
        // "A.Never".
        TestQuWeiCePingOptionEntity option = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(option.getRemoteAnswerCode() + "." + option.getRemoteAnswerContent());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The loading dialog is shown before the request is sent, and the activity itself is
        // handed to the submit as its callback.
        activity.showLoading(activity.getString(R.string.loading));
        activity.presenter.submitInterestAnswer(activity.question, getItem(position), activity);
    }
}
