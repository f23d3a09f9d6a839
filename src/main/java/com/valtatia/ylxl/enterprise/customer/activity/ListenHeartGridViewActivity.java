package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.ListenHeartAdapter;
import com.valtatia.ylxl.enterprise.customer.c.ListenHeartCallback;
import com.valtatia.ylxl.enterprise.customer.c.ListenHeartManager;
import com.valtatia.ylxl.enterprise.customer.d.DateUtil;
import com.valtatia.ylxl.enterprise.customer.d.EventTracker;
import com.valtatia.ylxl.enterprise.customer.net.bean.ListenHeartTypeBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.HeaderRefreshListener;
import com.valtatia.ylxl.enterprise.customer.widget.MusicButtonListener;
import com.valtatia.ylxl.enterprise.customer.widget.MusicController;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;
import com.valtatia.ylxl.enterprise.customer.widget.TitleLeftClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * client门户--静心界面（网格）
 */
public class ListenHeartGridViewActivity extends BaseActivity implements AdapterView.OnItemClickListener, ListenHeartCallback, MusicButtonListener, HeaderRefreshListener, TitleLeftClickListener {

    @ViewInject(R.id.musicContr_listenHeart_GridView)
    private MusicController musicController;
    @ViewInject(R.id.appTitle_listen_heart)
    private AppTitle titleBar;
    @ViewInject(R.id.gv_listen_heart)
    private ListView gridView;
    @ViewInject(R.id.ptrv_listen_heart)
    private PullToRefreshView refreshView;

    private ListenHeartAdapter adapter;
    private List<ListenHeartTypeBean> items;
    private Context context;
    private ListenHeartManager requestManager;

    @Override
    public void onPageSelected(int currentPageNumber) {
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        showLoadingDialog(getString(R.string.net_status_connecting));
        requestManager.loadCatalogs(ListenHeartGridViewActivity.this);
    }

    /**
     * The adapter was built on this same list object, so the list is cleared and refilled rather
     * than reassigned.
     */
    @Override
    public void onListenHeartLoaded(ArrayList<ListenHeartTypeBean> beans) {
        dismissLoadingDialog();
        refreshView.setLastUpdated(DateUtil.getCurrentDateTime());
        items.clear();
        items.addAll(beans);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_listen_heart_gridview);
    }

    @Override
    public void onTitleLeftClick() {
        finish();
    }

    @Override
    protected void initData() {
        // setListeners uses adapter and requestManager, so it relies on these being set here
        // first.
        items = new ArrayList<ListenHeartTypeBean>();
        context = this;
        requestManager = ListenHeartManager.getInstance();
        adapter = new ListenHeartAdapter(items, context);
    }

    @Override
    protected void setListeners() {
        // Receivers registered here are unregistered in onDestroy.
        musicController.registerReceivers();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        titleBar.setOnTitleLeftClickListener(this);
        refreshView.setPullDown(true);
        refreshView.setPullUp(false);
        // Loads the catalogues directly once. The header listener is attached only afterwards.
        onHeaderRefresh(refreshView);
        refreshView.setOnHeaderRefreshListener(this);
        musicController.setMusicControllerButtonListener(this);
    }

    @Override
    public void onError(String error) {
        // Errors only close the dialog and stop the header spinner. The list keeps its previous
        // items.
        dismissLoadingDialog();
        refreshView.onHeaderRefreshComplete();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped catalogue's id as "catalogId" to the list screen.
        Intent intent = new Intent(context, ListenHeartListViewActivity.class);
        EventTracker.trackCatalogClick(this, items.get(position).getName());
        EventTracker.trackCatalogSelected(this, items.get(position).getName());
        intent.putExtra("catalogId", items.get(position).getId());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        musicController.unregisterReceivers();
    }
}
