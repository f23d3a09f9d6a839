package com.valtatia.ylxl.enterprise.customer.activity;

import com.valtatia.ylxl.enterprise.customer.net.bean.OrganiziationBean;

import glong.util.JsonUtils;

/**
 * Rows of EnterpriseActivity, read from the screen's current entities list and shown as
 * adapter.OrganizeAdapter shows them (title, brief, time).
 */
class OrganizeAdapter extends com.valtatia.ylxl.enterprise.customer.adapter.OrganizeAdapter {
    private final EnterpriseActivity activity;

    OrganizeAdapter(EnterpriseActivity activity) {
        super(activity, null);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.entities == null ? 0 : activity.entities.size();
    }

    @Override
    public OrganiziationBean getItem(int position) {
        return JsonUtils.fromJson(JsonUtils.toJson(activity.entities.get(position)), OrganiziationBean.class);
    }

    @Override
    public long getItemId(int position) {
        return activity.entities.get(position).getId();
    }
}
