/*
 * Lists "组织＋" posts for the logged-in user's department in a pull-to-refresh list and opens a
 * tapped post in MyWebViewActivity. The activity itself is the header, footer, item-click and
 * title listener. Header refresh asks for page 1 and footer refresh for pageIndex + 1.
 * listCallback replaces or appends rows and keeps pull-up on while fewer rows than totalCount are
 * loaded. Leaving the screen marks organization posts as read and broadcasts that over EventBus.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.OrganizeAdapter;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.OrganizationListRequest;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import glong.event.EventBus;

/**
 * 组织加列表
 */

public class OrganizeJiaActivity extends BaseActivity implements AdapterView.OnItemClickListener, AppTitle.OnLeftClickListener, PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {
    private AppTitle titleBar;
    private PullToRefreshView refreshView;
    private ListView listView;
    private OrganizeAdapter adapter;
    /**
     * Last page number the server confirmed. It is set only in listCallback, so a failed pull-up
     * retries the same page.
     */
    private int pageIndex = 1;
    /**
     * Read once in bindListeners from the login user; every page request uses it.
     */
    private int departmentId;

    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, OrganizeJiaActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_enterprise);
        titleBar = (AppTitle) findViewById(R.id.appTitle);
        // The shared layout's counselling part (head and rows) belongs to AskActivity and EnterpriseThroughActivity.
        findViewById(R.id.rl_consulats).setVisibility(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        refreshView = (PullToRefreshView) findViewById(R.id.ptrv_refresh);
        listView = (ListView) findViewById(R.id.organize_lv);
        // The iv_organized view is shown in place of the list while the adapter is empty.
        listView.setEmptyView(findViewById(R.id.iv_organized));
        listView.setAdapter(adapter = new OrganizeAdapter(this, null));
        refreshView.setPullDown(true);
        // Pull-up stays off until a response shows that more rows exist.
        refreshView.setPullUp(false);
    }

    @Override
    protected void bindListeners() {
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(this);
        titleBar.setOnTitleLeftClickListener(this);
        // The department id is read before headerRefreshing(), so any page request from the header
        // listener already has it.
        departmentId = database.getLoginUser().departmentId;
        refreshView.headerRefreshing();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View view) {

    }

    private JsonRequest.ResultListener<OrganizationListRequest.OrganizationListResponse> listCallback = new JsonRequest.ResultListener<OrganizationListRequest.OrganizationListResponse>() {
        @Override
        public void onResult(boolean success, OrganizationListRequest.OrganizationListResponse resp) {
            if (success && resp.isSuccess()) {
                // Takes the page number the server echoes back, not the one that was requested.
                pageIndex = resp.pageNum;
                if (pageIndex == 1) {
                    adapter.replaceItems(resp.list);
                    refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                } else {
                    adapter.appendItems(resp.list);
                    refreshView.resetFooter();
                }
                // For example, with totalCount 25 and 10 rows per page, counts of 10 and 20 keep
                // pull-up on and 25 turns it off.
                if (adapter.getCount() >= resp.totalCount) {
                    refreshView.setPullUp(false);
                } else {
                    refreshView.setPullUp(true);
                }
            } else {
                showToast(resp.message);
                // On failure, page 1 completes the header with a fresh timestamp and any other
                // page resets the footer.
                if (1 == resp.pageNum) {
                    refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                } else {
                    refreshView.resetFooter();
                }

            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy(). It clears the organization unread count, then dispatches
        // ORGANIZATION_PLUS_READ on the main handler so other EventBus subscribers hear of it.
        UserDatabase.getInstance().clearOrganizationUnread();
        EventBus.getInstance().dispatch(MyApplication.getMainHandler(), "ORGANIZATION_PLUS_READ");
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        OrganizationListRequest request = new OrganizationListRequest(departmentId, 1);
        sendRequest(request.setCallback(listCallback), false, null, true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        OrganizationListRequest request = new OrganizationListRequest(departmentId, pageIndex + 1);
        sendRequest(request.setCallback(listCallback), false, null, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        AnalyticsEvents.trackOrganColumnSelect(this);
        // Records the analytics event first, then opens the item's detail page with its id
        // embedded in a JSON object in the query string.
        MyWebViewActivity.start(this, "http://www.service-host.example:9600/geteninfo?json={\"id\":\"" + adapter.getItem(position).getId() + "\"} ", null, false, "组织＋", null, null, 0, true, null);
    }

    @Override
    public void onLeftClick() {
        finish();
    }
}
