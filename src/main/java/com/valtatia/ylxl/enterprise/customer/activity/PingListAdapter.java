/*
 * Lists the scales held in activity.pingListEntity by name, and a tap opens
 * ScaleTestInterestActivity with that scale's id. Nothing is copied: every call reads the
 * activity's current list, so the screen only needs notifyDataSetChanged after loading more.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePingListItemEntity;

/**
 * Rows of TestQuWeiCePingListActivity: the scales loaded so far; a tap opens the interest test.
 */
class PingListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    private final TestQuWeiCePingListActivity activity;

    PingListAdapter(TestQuWeiCePingListActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Zero rows while the entity or its list is null, for example before the first load.
        return activity.pingListEntity == null || activity.pingListEntity.getList() == null ? 0
                : activity.pingListEntity.getList().size();
    }

    @Override
    public TestQuWeiCePingListItemEntity getItem(int position) {
        // Valid only for positions below getCount.
        return activity.pingListEntity.getList().get(position);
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
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getName());
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The test screen gets the scale's id, not its position in the list.
        ScaleTestInterestActivity.start(activity, getItem(position).getId());
    }
}
