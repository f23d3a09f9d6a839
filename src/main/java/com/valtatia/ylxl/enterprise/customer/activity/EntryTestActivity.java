/*
 * Shows a paged, pull-to-refresh list of entry tests, filtered by the department ids and time
 * range passed in the launching intent and by a status chosen from three checked text views.
 * Choosing a status asks the refresh view for a header refresh; page 1 is requested from
 * onHeaderRefresh, and pulling up requests the page after the last one received. Both requests
 * share one result listener, which replaces or appends adapter items, stores the page and status
 * the server echoed back, and enables pull-up only while fewer items are shown than the server's
 * total. The loading flag is set when a request starts and cleared in the listener, and it blocks
 * filter taps in between.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.EntryTestAdapter;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.EntryTestListRequest;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import glong.ui.SelectionController;
import glong.util.ViewUtils;

/**
 * 入职测试列表
 */
public class EntryTestActivity extends BaseActivity implements PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {

    private AppTitle appTitle;
    private PullToRefreshView refreshView;
    private EntryTestAdapter adapter;
    /**
     * Binds each filter view to the status string that becomes selectedValue and is sent as the
     * request's status filter.
     */
    private SelectionController<CheckedTextView, String> selector;

    /**
     * selectedValue is set by the selection listener and then overwritten by the status returned
     * in each successful response.
     */
    private String startTime, endTime, departIds, selectedValue;
    /**
     * Last page number reported by the server; a footer refresh asks for pageIndex + 1.
     */
    private int pageIndex;
    private long customerId, enterpriseId;

    //加载中...标志,防止重复刷新
    private boolean loading = false;

    /**
     * The extra keys must match the ones initViews reads back.
     */
    public static void start(BaseActivity activity, String departIds, String startTime, String endTime) {
        Intent intent = new Intent(activity, EntryTestActivity.class);
        intent.putExtra("departIds", departIds);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_entry_test);

        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        departIds = getIntent().getStringExtra("departIds");

        appTitle = ViewUtils.findView(this, R.id.mAppTitle);
        refreshView = ViewUtils.findView(this, R.id.prtv);
        // Read once here; every list request sends both ids.
        customerId = database.getUserId();
        enterpriseId = database.getLoginUser().enterpriseId;
    }

    @Override
    protected void bindListeners() {
        selector = new SelectionController<>();
        CheckedTextView checkAll = ViewUtils.findViewBindActivity(this, R.id.ctv_entryTest_all);
        // The "all" view maps to "-1", enrolled to "1" and not enrolled to "0".
        selector.addItem(checkAll, "-1");
        selector.addItem(ViewUtils.findViewBindActivity(this, R.id.ctv_entryTest_enroll), "1");
        selector.addItem(ViewUtils.findViewBindActivity(this, R.id.ctv_entryTest_noEnroll), "0");
        selector.setListener(selectListener);
        //ListView
        ListView listView = ViewUtils.findView(this, R.id.lv_content);
        listView.setEmptyView(ViewUtils.findView(this, R.id.empty));
        listView.setAdapter(adapter = new EntryTestAdapter(this));
        //上拉下拉刷新
        refreshView.setPullDown(true);
        // Pull-up starts off; the result listener turns it on only after a page shows that more
        // entries exist.
        refreshView.setPullUp(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        //标题栏
        appTitle.setOnTitleClickListener(new AppTitle.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                SearchDataEntryTestResultActivity.start(EntryTestActivity.this, departIds, startTime, endTime);
            }
        });
        //默认选中全部
        selector.toggleItem(checkAll);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ctv_entryTest_all:
            case R.id.ctv_entryTest_enroll:
            case R.id.ctv_entryTest_noEnroll:
                // While a request is in flight, filter taps are refused, so a second page-1
                // request cannot overlap the first.
                if (loading) {
                    ToastUtil.showText(this, "正在加载，请稍等");
                } else {
                    selector.toggleItem((CheckedTextView) v);
                }
                break;
        }
    }

    private SelectionController.SelectionListener<CheckedTextView, String> selectListener = new SelectionController.SelectionListener<CheckedTextView, String>() {

        // Reset in startChange and set in onItemSelected, so endChange refreshes only when this
        // change selected an item; a change that selects nothing sends no request.
        private boolean selected;

        @Override
        public void onItemKept(CheckedTextView v, String s) {
        }

        @Override
        public void onItemSelected(CheckedTextView v, String s) {
            v.setChecked(true);
            selectedValue = s;
            selected = true;
        }

        @Override
        public void onItemDeselected(CheckedTextView v, String s) {
            v.setChecked(false);
        }

        @Override
        public void startChange() {
            selected = false;
        }

        @Override
        public void endChange() {
            if (selected) {
                // Starts the refresh view's header refresh, which uses the just-stored
                // selectedValue as the filter.
                refreshView.headerRefreshing();
            }
        }
    };

    private JsonRequest.ResultListener<EntryTestListRequest.EntryTestListResponse> responseListener
            = new JsonRequest.ResultListener<EntryTestListRequest.EntryTestListResponse>() {

        @Override
        public void onResult(boolean isSuccess, EntryTestListRequest.EntryTestListResponse response) {
            if (isSuccess && response.isSuccess()) {
                pageIndex = response.pageNumber;
                selectedValue = response.status;
                // Page 1 replaces the list and stamps the header with the current time; later
                // pages append and reset the footer.
                if (1 == pageIndex) {
                    adapter.replaceItems(response.entries);
                    refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                } else {
                    adapter.appendItems(response.entries);
                    refreshView.resetFooter();
                }
                //无更多数据
                if (adapter.getCount() >= response.count) {
                    refreshView.setPullUp(false);
                } else {
                    refreshView.setPullUp(true);
                }
                loading = false;
            } else {
                showToast(response.message);
                // On failure, the page number in the response decides whether the header or the
                // footer spinner is reset.
                if (1 == response.pageNumber) {
                    refreshView.resetHeader();
                } else {
                    refreshView.resetFooter();
                }
                loading = false;
            }
        }
    };

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        loading = true;
        // Requests the page after the last received one, with the current filters.
        sendRequest(new EntryTestListRequest(customerId, enterpriseId, selectedValue, null, departIds, startTime, endTime, pageIndex + 1)
                .setCallback(responseListener), false, null, true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        loading = true;
        sendRequest(new EntryTestListRequest(customerId, enterpriseId, selectedValue, null, departIds, startTime, endTime, 1)
                .setCallback(responseListener), false, null, true);
    }
}
