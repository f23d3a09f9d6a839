package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.adapter.InformationAdapter;
import com.valtatia.ylxl.enterprise.customer.entity.InformationKindEntity;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.XinliCatalogsRequest;

import java.util.ArrayList;

import glong.util.JsonUtils;

/**
 * Catalog reply of InformationActivity: one pager page per catalog, or the empty view when
 * there is none. The catalogs are read into the old page entity (id as a string, name), and the
 * tab strip shows one tab per page.
 */
class InformationCallback implements JsonRequest.ResultListener<XinliCatalogsRequest.XinliCatalogsResponse> {

    private final InformationActivity activity;

    InformationCallback(InformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, XinliCatalogsRequest.XinliCatalogsResponse response) {
        activity.dismissLoading();
        if (!success || !response.isSuccess()) {
            activity.showToast(response.message);
        }
        if (response.catalogs == null || response.catalogs.isEmpty()) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            return;
        }
        ArrayList<InformationKindEntity> kinds = JsonUtils.fromJson(JsonUtils.toJson(response.catalogs),
                new TypeToken<ArrayList<InformationKindEntity>>() {});
        activity.adapter = new InformationAdapter(activity, kinds, activity.getSupportFragmentManager());
        activity.viewPager.setAdapter(activity.adapter);
        activity.tabStrip.setViewPager(activity.viewPager);
        activity.emptyLayout.setVisibility(View.GONE);
    }
}
