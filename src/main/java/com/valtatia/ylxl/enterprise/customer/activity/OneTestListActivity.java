/*
 * Shows a paged, pull-to-refresh list of professional tests and opens the chosen one in
 * OneWebActivity. Pulling down requests page 1 and pulling up requests pageIndex + 1. Both pulls
 * share testListCallback, which replaces or appends adapter rows and uses totalCount to decide
 * whether more can be pulled. A tapped item that has an order first fetches its test URL from the
 * server through orderCallback. An item without an order opens its own URL directly.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.OneTestAdapter;
import com.valtatia.ylxl.enterprise.customer.net.bean.OneTestBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.OneTestListRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.OneTestUrlRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import glong.util.ViewUtils;

/**
 * 专业测评的列表
 */
public class OneTestListActivity extends BaseActivity {
    private AppTitle titleBar;
    private PullToRefreshView pullRefreshView;
    private ListView listView;
    private OneTestAdapter adapter;
    /**
     * Last page number the server confirmed. Only testListCallback updates it, so a failed footer
     * load leaves it unchanged and the next pull-up asks for the same page again.
     */
    private int pageIndex = 1;
    private AppTitle.OnTitleClickListener titleListener = new AppTitle.OnTitleClickListener() {
        @Override
        public void onLeftClick() {
            finish();
        }

        @Override
        public void onRightClick() {
            startActivity(new Intent(OneTestListActivity.this, MyOrderActivity.class));
        }
    };
    private PullToRefreshView.HeaderRefreshListener headerRefreshListener = new PullToRefreshView.HeaderRefreshListener() {
        @Override
        public void onHeaderRefresh(PullToRefreshView view) {
            // Always page 1, however much has been loaded, so a pull-down rebuilds the list from
            // the start.
            OneTestListRequest request = new OneTestListRequest(database.getUserId(), 1, null);
            sendRequest(request.setCallback(testListCallback), false, null, true);
        }
    };
    private PullToRefreshView.FooterRefreshListener footerRefreshListener = new PullToRefreshView.FooterRefreshListener() {
        @Override
        public void onFooterRefresh(PullToRefreshView view) {
            OneTestListRequest request = new OneTestListRequest(database.getUserId(), pageIndex + 1, null);
            sendRequest(request.setCallback(testListCallback), false, null, true);
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            OneTestBean bean = (OneTestBean) adapter.getItem(position);
            // An order id of null and an order id of 0 both mean the test has no order yet. Only a
            // real order id goes through OneTestUrlRequest.
            if (bean.getOrderId() != null && 0 != bean.getOrderId()) {
                OneTestUrlRequest request = new OneTestUrlRequest(bean.getOrderId(), bean.getId());
                sendRequest(request.setCallback(orderCallback));
            } else {
                // With no order, the item's own URL is opened with a null order id, so
                // OneWebActivity gets no orderId extra.
                OneWebActivity.start(OneTestListActivity.this, bean.getId(), bean.getUrl(), null, AppCache.StatisticsType.One_Test);
            }
        }
    };
    private JsonRequest.ResultListener<OneTestUrlRequest.OneTestUrlResponse> orderCallback = new JsonRequest.ResultListener<OneTestUrlRequest.OneTestUrlResponse>() {
        @Override
        public void onResult(boolean success, OneTestUrlRequest.OneTestUrlResponse resp) {
            dismissLoading();
            if (success && resp.isSuccess()) {
                // The web page opens with the user id, URL and order id that the server returned,
                // not the values from the tapped item.
                OneWebActivity.start(OneTestListActivity.this, (long) resp.userId, resp.dataUrl, (long) resp.orderId, AppCache.StatisticsType.One_Test);
            } else {
                showToast(resp.message);
            }
        }
    };
    private JsonRequest.ResultListener<OneTestListRequest.OneTestListResponse> testListCallback = new JsonRequest.ResultListener<OneTestListRequest.OneTestListResponse>() {
        @Override
        public void onResult(boolean success, OneTestListRequest.OneTestListResponse resp) {
            if (success && resp.isSuccess()) {
                // Takes the page number the server echoes back, not the one that was requested.
                pageIndex = resp.pageNumber;
                if (pageIndex == 1) {
                    adapter.replaceItems(resp.list);
                    pullRefreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                } else {
                    adapter.appendItems(resp.list);
                    pullRefreshView.resetFooter();
                }
                // More can be pulled only while fewer rows are shown than the server's total. For
                // example, with totalCount 25 and 10 rows per page, counts of 10 and 20 keep
                // pull-up on and 25 turns it off.
                if (adapter.getCount() >= resp.totalCount) {
                    pullRefreshView.setPullUp(false);
                } else {
                    pullRefreshView.setPullUp(true);
                }
                pullRefreshView.resetHeader();
            } else {
                // On failure, the reported page number decides which indicator to stop: page 1
                // came from a pull-down, any other page from a pull-up.
                if (1 == resp.pageNumber) {
                    pullRefreshView.resetHeader();
                } else {
                    pullRefreshView.resetFooter();
                }
                showToast(resp.message);
            }
        }
    };


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_one_test_list);
        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
        pullRefreshView = (PullToRefreshView) findViewById(R.id.prtv);
        listView = (ListView) findViewById(R.id.lv_container);
    }

    @Override
    protected void bindListeners() {
        // Pull-up starts off and is turned on only once a response shows that more rows exist than
        // are loaded.
        pullRefreshView.setPullDown(true);
        pullRefreshView.setPullUp(false);
        pullRefreshView.setOnHeaderRefreshListener(headerRefreshListener);
        pullRefreshView.setOnFooterRefreshListener(footerRefreshListener);
        listView.setOnItemClickListener(itemClickListener);
        // The adapter and listeners are set up before headerRefreshing(), because the list
        // callback writes into this adapter.
        adapter = new OneTestAdapter(this, null);
        listView.setAdapter(adapter);
        pullRefreshView.headerRefreshing();
    }

    @Override
    protected void initData() {
        // Registers the search bar so its click reaches onClickEvent, which opens the search
        // screen.
        ViewUtils.findViewBindActivity(this, R.id.ll_search);
        titleBar.setOnTitleClickListener(titleListener);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.ll_search:
                startActivity(new Intent(this, SearchOneTestListActivity.class));
                break;
            default:
                break;
        }
    }
}
