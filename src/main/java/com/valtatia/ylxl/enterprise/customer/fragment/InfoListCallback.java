/*
 * Applies one page reply of the article request to the fragment's shared state: the banner, the
 * infoList copy, the adapter, the paging counters and the pull-up switch. Page 1 resets the state
 * and later pages add to it, so the rows must come in page order. The callback writes straight
 * into the fragment's fields, so it must run on the main thread while the fragment's views exist.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.adapter.InfoListAdapter;
import com.valtatia.ylxl.enterprise.customer.entity.InformationEntity;
import com.valtatia.ylxl.enterprise.customer.entity.InformationbannersEntity;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.InformationRequest;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

import java.util.ArrayList;

import glong.util.JsonUtils;

/**
 * Article page reply of ZXFragment. Page 1 replaces the banner and the list, later pages append;
 * the rows are shown by InfoListAdapter, while the fragment keeps the same articles as
 * InformationEntity (read by field name) for its clicks. A failure shows the server's message.
 */
class InfoListCallback implements JsonRequest.ResultListener<InformationRequest.InformationResponse> {

    private final ZXFragment fragment;

    InfoListCallback(ZXFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(boolean success, InformationRequest.InformationResponse response) {
        // Both refresh indicators are reset before the result is checked, so they stop on a
        // failure as well.
        fragment.refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
        fragment.refreshView.resetFooter();
        // A null infoList counts as a failure even when the reply is marked successful.
        if (!success || !response.isSuccess() || response.infoList == null) {
            fragment.showMessage(response.message);
            return;
        }
        // The articles are turned into JSON and back, so the fields of InformationEntity are
        // filled by name.
        ArrayList<InformationEntity> infos = JsonUtils.fromJson(JsonUtils.toJson(response.infoList.informations),
                new TypeToken<ArrayList<InformationEntity>>() {});
        // On page 1 the banner is bound again and the fragment's list is emptied before the new
        // rows are added.
        if (response.pageNum == 1) {
            fragment.bindBanner(JsonUtils.fromJson(JsonUtils.toJson(response.infoList.banners),
                    InformationbannersEntity.class));
            fragment.infoList.clear();
        }
        fragment.infoList.addAll(infos);
        // The adapter is created on the first successful reply. After that its rows are replaced
        // or appended to, in step with infoList.
        if (fragment.infoAdapter == null) {
            fragment.infoAdapter = new InfoListAdapter(fragment.getActivity(), response.infoList.informations);
            fragment.listView.setAdapter(fragment.infoAdapter);
        } else if (response.pageNum == 1) {
            fragment.infoAdapter.replaceItems(response.infoList.informations);
        } else {
            fragment.infoAdapter.appendItems(response.infoList.informations);
        }
        fragment.totalCount = response.infoList.totalCount;
        // pageNumber holds the next page to ask for: a reply for page 2 sets it to 3.
        fragment.pageNumber = response.pageNum + 1;
        // Pull-up loading stays on while fewer rows are held than totalCount. For example, 20 of
        // 45 keeps it on and 45 of 45 turns it off.
        fragment.refreshView.setPullUp(fragment.infoList.size() < fragment.totalCount);
    }
}
