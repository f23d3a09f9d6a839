/*
 * Lists one row per past result of activity.scale, labelled with its formatted creation time, and
 * opens the tapped result in ResultWebActivity. Data is read live from the activity's scale, so a
 * new history shows only after notifyDataSetChanged.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.entity.TestHistoryEntity;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

/**
 * Rows of MyRecordTestCenterActivity: the scale's past results by date; a tap opens the report.
 */
class TestCenterAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private final MyRecordTestCenterActivity activity;

    TestCenterAdapter(MyRecordTestCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // activity.scale must be set before the list asks for its count; a null history just means
        // no rows.
        return activity.scale.getHistory() == null ? 0 : activity.scale.getHistory().size();
    }

    @Override
    public TestHistoryEntity getItem(int position) {
        return activity.scale.getHistory().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as given; only its text is rebound.
            convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(DateUtils2.formatDateTime(getItem(position).getCreateTime()));
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The report opens with the row's own url and the scale's name as extras named url and
        // head.
        Intent intent = new Intent(activity, ResultWebActivity.class);
        intent.putExtra("url", getItem(position).getUrl());
        intent.putExtra("head", activity.scale.getScaleName());
        activity.startActivity(intent);
    }
}
