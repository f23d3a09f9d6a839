package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.OrganizeEntity;

/**
 * Title rows of EnterpriseActivity, read from the screen's current entities list, in the row
 * layout of adapter.OrganizeAdapter.
 */
class OrganizeAdapter extends BaseAdapter {
    private final EnterpriseActivity activity;

    OrganizeAdapter(EnterpriseActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.entities == null ? 0 : activity.entities.size();
    }

    @Override
    public OrganizeEntity.DataEntity.ResultEntity getItem(int position) {
        return activity.entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(activity, R.layout.activity_orgainze, null);
        }
        ((TextView) convertView.findViewById(R.id.organize_title)).setText(getItem(position).getTitle());
        return convertView;
    }
}
