/*
 * Lists the user's past results for one assessment scale in a paged pull-to-refresh list and opens
 * a tapped result in the report screen that reportType selects. Pulling down asks for page 1, and
 * pulling up asks for the page after pageIndex. Both requests share listCallback, which replaces
 * or appends items based on the page number the server returns. Pull-up is allowed only while
 * fewer items are loaded than the reported total.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.AssessmentResultAdapter;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.TestHistoryRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserHealthRecordBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import glong.util.ViewUtils;

/**
 * 心理测评的历史记录列表
 */
public class TestResultListViewActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {
    private String scaleName;
    private long scaleId;
    /**
     * Updated only from the server's page number on success, so a failed pull-up leaves it
     * unchanged and the next pull-up asks for the same page again.
     */
    private int pageIndex = 1; // 记录当前页，一般要+1然后去请求Server
    private PullToRefreshView refreshView;
    private AppTitle titleBar;
    private AssessmentResultAdapter adapter;
    /**
     * 0, 1 and 2 choose the report screen in onItemClick; any other value makes taps do nothing
     * beyond the analytics event.
     */
    private int reportType;

    /**
     * Packs the arguments under the extra keys that bindListeners reads back.
     */
    public static void open(BaseActivity context, long scaleId, String scaleName, int reportType) {
        Intent intent = new Intent(context, TestResultListViewActivity.class);
        intent.putExtra("scaleName", scaleName);
        intent.putExtra("scaleId", scaleId);
        intent.putExtra("reportType", reportType);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_test_result_listview);
        final ListView list = (ListView) ViewUtils.findView(this, R.id.lv_test_result);
        list.setAdapter(adapter = new AssessmentResultAdapter((this)));
        list.setOnItemClickListener(this);
        titleBar = (AppTitle) ViewUtils.findView(this, R.id.appTitle_test_result);
        refreshView = (PullToRefreshView) ViewUtils.findView(this, R.id.ptrv_testResult_listView);
    }

    @Override
    protected void bindListeners() {
        scaleName = getIntent().getStringExtra("scaleName");
        // A missing scaleId or reportType defaults to 0.
        scaleId = getIntent().getLongExtra("scaleId", 0);
        reportType = getIntent().getIntExtra("reportType", 0);

        titleBar.setTitleContent(scaleName);
    }

    @Override
    protected void initData() {
        titleBar.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        refreshView.setPullDown(true);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        // The list opens in header-refresh state, the path that requests page 1.
        refreshView.headerRefreshing();
    }

    @Override
    protected void onClickEvent(View v) {

    }


    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Always asks for page 1 whatever pageIndex holds, so the list restarts from the top.
        sendRequest(new TestHistoryRequest(database.getUserId(), scaleId, 1).setCallback(listCallback), false, null, true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // After page 2 has loaded, pageIndex is 2 and this asks for page 3.
        sendRequest(new TestHistoryRequest(database.getUserId(), scaleId, pageIndex + 1).setCallback(listCallback), false, null, true);
    }

    /**
     * A returned page number of 1 replaces the list and stamps the header with the current time;
     * any other page is appended. With totalCount 25 and 20 items loaded, pull-up stays on, and
     * once all 25 are loaded it is turned off. On failure, the page number in the response decides
     * whether the header or the footer is reset.
     */
    private JsonRequest.ResultListener<TestHistoryRequest.TestHistoryResponse> listCallback = new JsonRequest.ResultListener<TestHistoryRequest.TestHistoryResponse>() {
        @Override
        public void onResult(boolean isSucc, TestHistoryRequest.TestHistoryResponse res) {
            if (isSucc && res.isSuccess()) {
                pageIndex = res.pageNumber;
                if (1 == pageIndex) {
                    adapter.replaceItems(res.assessmentRecords);
                    refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                } else {
                    adapter.appendItems(res.assessmentRecords);
                    refreshView.resetFooter();
                }

                refreshView.setPullUp(adapter.getCount() < res.totalCount);
            } else {
                if (1 == res.pageNumber) {
                    refreshView.resetHeader();
                } else {
                    refreshView.resetFooter();
                }
                showToast(res.message);
            }
        }
    };

    /**
     * Type 0 opens the web report without a share link and with result id 0, so no recommendations
     * are fetched. Type 1 adds the share link, a share title built from the scale name, and the
     * record id, which turns recommendations on. Type 2 opens the simple report screen with the
     * same data.
     */
    @Override
    public void onItemClick(AdapterView<?> listView, View view, int position, long id) {

        AnalyticsEvents.trackTestResultRead(this, scaleName);
        UserHealthRecordBean.AssessmentRecord item = adapter.getItem(position);
        switch (reportType) {
            case 0:
                TestHistoryWebViewActivity.open(this, item.getUrl(), null, true, null, null, 0);
                break;
            case 1:
                TestHistoryWebViewActivity.open(this, item.getUrl(), item.getShareUrl(), true, null, "我完成了" + scaleName, item.getId());
                break;
            case 2:
                TestSimpleReportActivity.start(this, item.getUrl(), item.getShareUrl(), "我完成了" + scaleName, item.getId());
                break;
        }
    }
}
