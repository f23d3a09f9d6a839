/*
 * Shows a paged list of scale types with pull-down refresh and pull-up loading. A header refresh
 * always asks for page 1, and a footer refresh asks for currentPage + 1. The callback takes the
 * page number the server returns: page 1 replaces the list and any other page appends to it.
 * Pull-up stays on only while fewer items are held than the reported total. Tapping an item opens
 * its brief by id.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.ZhuanYeCePingAdapter;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ScaleTypeRequest;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import glong.util.ViewUtils;

public class ZhuanYeCePingActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener {
    private PullToRefreshView refreshView;
    private ListView listView;
    private ZhuanYeCePingAdapter adapter;
    private AppTitle appTitle;
    /**
     * Last page number returned by the server, not the one requested; footer loads build on it.
     */
    private int currentPage = 1;


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_zhuanyeceping);
        appTitle = (AppTitle) findViewById(R.id.mAppTitle);
        refreshView = (PullToRefreshView) findViewById(R.id.prtv);
        listView = (ListView) findViewById(R.id.lv_container);
    }

    @Override
    protected void bindListeners() {
        refreshView.setPullDown(true);
        // Pull-up stays off until a response shows that more items remain.
        refreshView.setPullUp(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(this);
        adapter = new ZhuanYeCePingAdapter(ZhuanYeCePingActivity.this, null);
        listView.setAdapter(adapter);
        // Starts the first load by putting the view into header refresh rather than sending the
        // request directly.
        refreshView.headerRefreshing();
    }

    @Override
    protected void initData() {
        // The returned view is not kept; the ll_search case in onClickEvent is what opens the
        // search screen.
        ViewUtils.findViewBindActivity(this, R.id.ll_search);
        appTitle.setOnTitleClickListener(titleCallback);
    }

    private AppTitle.OnTitleClickListener titleCallback = new AppTitle.OnTitleClickListener() {

        @Override
        public void onRightClick() {
            startActivity(new Intent(ZhuanYeCePingActivity.this, TestHistoryActivity.class));
        }

        @Override
        public void onLeftClick() {
            finish();
        }
    };

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(this, SearchCePingActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        sendRequest(new ScaleTypeRequest(database.getUserId(), 1).setCallback(listCallback), false, null, true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        sendRequest(new ScaleTypeRequest(database.getUserId(), currentPage + 1).setCallback(listCallback), false, null, true);
    }

    private JsonRequest.ResultListener<ScaleTypeRequest.ScaleTypeResponse> listCallback = new JsonRequest.ResultListener<ScaleTypeRequest.ScaleTypeResponse>() {

        @Override
        public void onResult(boolean success, ScaleTypeRequest.ScaleTypeResponse response) {
            if (success && response.isSuccess()) {

                currentPage = response.pageNumber;
                if (currentPage == 1) {
                    adapter.replaceItems(response.scaleType.getList());
                    refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                } else {
                    adapter.appendItems(response.scaleType.getList());
                    refreshView.resetFooter();
                }
                // For example, with a total of 25 and ten items per page, pages 1 and 2 leave 20
                // held and pull-up on; page 3 brings the count to 25 and turns it off.
                if (adapter.getCount() >= response.scaleType.getTotalCount()) {
                    refreshView.setPullUp(false);
                } else {
                    refreshView.setPullUp(true);
                }
                // The header is reset on every success, appended pages included, while the footer
                // is reset only for pages after the first.
                refreshView.resetHeader();

            } else {
                // On failure, the page number the response carries decides which refresh indicator
                // to stop.
                if (1 == response.pageNumber) {
                    refreshView.resetHeader();
                } else {
                    refreshView.resetFooter();
                }
                showToast(response.message);
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ZhuanYeScaleBriefActivity.start(ZhuanYeCePingActivity.this, adapter.getItem(position).getId());
    }
}
