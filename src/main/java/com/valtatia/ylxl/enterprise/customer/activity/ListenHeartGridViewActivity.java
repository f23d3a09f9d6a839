/*
 * Shows listening categories in a list and opens ListenHeartListViewActivity for the tapped one.
 * initViews sets the layout, and xUtils ViewUtils.inject fills the @ViewInject fields.
 * bindListeners creates the item list and adapter, and initData attaches them, registers the music
 * controller's receivers and starts the first load. Each load sends a ListenTypeRequest whose
 * catalogCallback either refills items or ends the refresh on error. The receivers registered in
 * initData are unregistered in onDestroy.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.ListenHeartTypeAdapter;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.ListenTypeRequest;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.net.bean.ListenHeartTypeBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView.HeaderRefreshListener;
import com.valtatia.ylxl.enterprise.customer.widget.MusicButtonListener;
import com.valtatia.ylxl.enterprise.customer.widget.MusicController;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle.OnLeftClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * client门户--静心界面（网格）
 */
public class ListenHeartGridViewActivity extends BaseActivity implements AdapterView.OnItemClickListener, MusicButtonListener, HeaderRefreshListener, OnLeftClickListener {

    @ViewInject(R.id.musicContr_listenHeart_GridView)
    private MusicController musicController;
    @ViewInject(R.id.appTitle_listen_heart)
    private AppTitle titleBar;
    @ViewInject(R.id.gv_listen_heart)
    private ListView gridView;
    @ViewInject(R.id.ptrv_listen_heart)
    private PullToRefreshView refreshView;

    private ListenHeartTypeAdapter adapter;
    private List<ListenHeartTypeBean> items;
    private Context context;

    public void onPageSelected(int currentPageNumber) {
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        showLoading(getString(R.string.net_status_connecting));
        // The loading dialog is dismissed on both paths of catalogCallback.
        sendRequest(new ListenTypeRequest().setCallback(catalogCallback));
    }

    public void onListenHeartLoaded(ArrayList<ListenHeartTypeBean> beans) {
        dismissLoading();
        refreshView.resetHeader();
        refreshView.setLastUpdated(DateUtils2.formatNow());
        // items is refilled in place because the adapter was created with this list; the adapter
        // is then notified.
        items.clear();
        items.addAll(beans);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_listen_heart_gridview);
        ViewUtils.inject(this);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    protected void bindListeners() {
        // initData uses adapter, so it relies on it being set here first.
        items = new ArrayList<ListenHeartTypeBean>();
        context = this;
        adapter = new ListenHeartTypeAdapter(context, items);
    }

    @Override
    protected void initData() {
        musicController.registerReceivers();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        titleBar.setOnTitleLeftClickListener(this);
        refreshView.setPullDown(true);
        refreshView.setPullUp(false);
        // This is called directly for the first load, before the header listener is registered.
        onHeaderRefresh(refreshView);
        refreshView.setOnHeaderRefreshListener(this);
        musicController.setMusicControllerButtonListener(this);
    }

    public void onError(String error) {
        dismissLoading();
        // The loading dialog and header are reset, and the list keeps the items it already had.
        refreshView.resetHeader();
    }

    private ResultListener<ListenTypeRequest.ListenTypeResponse> catalogCallback = new ResultListener<ListenTypeRequest.ListenTypeResponse>() {
        @Override
        public void onResult(boolean success, ListenTypeRequest.ListenTypeResponse response) {
            // Rows are shown only when the request itself succeeded and the response also reports
            // success.
            if (success && response.isSuccess()) {
                onListenHeartLoaded(response.types);
            } else {
                onError(response.message);
            }
        }
    };

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, ListenHeartListViewActivity.class);
        AnalyticsEvents.trackListenAudioSelect(this, items.get(position).getName());
        AnalyticsEvents.trackListenColumnSelect(this, items.get(position).getName());
        // The tapped category's id is passed as "catalogId", and both analytics events receive its
        // name.
        intent.putExtra("catalogId", items.get(position).getId());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        musicController.unregisterReceivers();
    }
}
