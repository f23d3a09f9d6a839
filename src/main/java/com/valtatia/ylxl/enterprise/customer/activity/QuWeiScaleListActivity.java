/*
 * Shows a paged, two-column staggered grid of scales for the category id passed in the intent.
 * Pull-to-refresh requests page 1, and load-more requests the stored page plus one. Both use
 * scaleListCallback, which stores the server's pageNum in page and then replaces the data for page
 * 1 or appends it for any other page. Load-more stays enabled only while fewer items are shown
 * than the reported total. Tapping an item opens its webUrl in MyWebViewActivity.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.QuWeiAdapter;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.TestIntoScaleRequest;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.SpaceItemDecoration;

public class QuWeiScaleListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener,QuWeiAdapter.OnItemClickListener,AppTitle.OnLeftClickListener{

    public static void start(BaseActivity context, long categoryId, String title) {
        Intent intent=new Intent(context,QuWeiScaleListActivity.class);
        intent.putExtra("catalogId",categoryId);
        intent.putExtra("title",title);
        context.startActivity(intent);
    }

    private AppTitle titleBar;
    private RecyclerView recyclerView;
    private SwipeToLoadLayout swipeLayout;
    private QuWeiAdapter adapter;
    /**
     * Holds the page number from the last successful response; it starts at 1.
     */
    private int page = 1;
    private String title;
    private long catalogId;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_quweilist);
        titleBar = (AppTitle) findViewById(R.id.appTitle);
        recyclerView=(RecyclerView) findViewById(R.id.swipe_target);
        swipeLayout=(SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);

        title=getIntent().getStringExtra("title");
        // A missing extra reads as -10001, and requests are still sent with that value.
        catalogId=getIntent().getLongExtra("catalogId",-10001);
        titleBar.setTitleContent(title);
        titleBar.setOnTitleLeftClickListener(this);
    }
    @Override
    protected void bindListeners() {
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        recyclerView.setHasFixedSize(true);
        StaggeredGridLayoutManager manager=new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout from moving items between columns to close gaps.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(manager);
        // The same dp6 size is used for the grid's padding and for the spacing between items.
        int padding=(int)getResources().getDimension(R.dimen.dp6);
        recyclerView.setPadding(padding,padding,padding,padding);
        recyclerView.addItemDecoration(new SpaceItemDecoration(padding));
        recyclerView.setAdapter(adapter=new QuWeiAdapter(this));
        adapter.setOnItemClickListener(this);

        // Shows the refresh state at start; the refresh listener is set above, so the first page
        // can load through onRefresh.
        swipeLayout.setRefreshing(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * 量表的列表的返回结果
     */
    private JsonRequest.ResultListener<TestIntoScaleRequest.TestIntoScaleResponse> scaleListCallback = new JsonRequest.ResultListener<TestIntoScaleRequest.TestIntoScaleResponse>() {

        @Override
        public void onResult(boolean success, TestIntoScaleRequest.TestIntoScaleResponse result) {
            if (success && result.isSuccess()) {
                // page comes from the response, not from the request. For example, a load-more
                // asks for page 2, and a reply with pageNum 2 is appended.
                QuWeiScaleListActivity.this.page = result.pageNum;
                // Page 1 ends the refresh and replaces the data; any other page ends load-more and
                // appends.
                if (1 == page) {
                    swipeLayout.setRefreshing(false);
                    adapter.setData(result.scale.inters);
                } else {
                    swipeLayout.setLoadingMore(false);
                    adapter.appendData(result.scale.inters);
                }
                // For example, with a total of 25 and 20 items shown, load-more stays on; after a
                // page adds the last 5, it turns off.
                swipeLayout.setLoadMoreEnabled((adapter.getItemCount() < result.scale.total));
            } else {
                // 失败的逻辑
                if (1 == page) {
                    swipeLayout.setRefreshing(false);
                } else {
                    swipeLayout.setLoadingMore(false);
                }
                QuWeiScaleListActivity.this.showToast(result.message);
            }
        }
    };

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onRefresh() {
        TestIntoScaleRequest req = (TestIntoScaleRequest) new TestIntoScaleRequest(catalogId, 1).setCallback(scaleListCallback);
        sendRequest(req, false, null, true);

    }

    @Override
    public void onLoadMore() {
        // The next page is one past the last page the server confirmed.
        TestIntoScaleRequest req = (TestIntoScaleRequest) new TestIntoScaleRequest(catalogId, this.page + 1).setCallback(scaleListCallback);
        sendRequest(req, false, null, true);
    }


    @Override
    public void onItemClick(int position) {
        // Only the item's webUrl varies; the other arguments are fixed for every item.
        MyWebViewActivity.start(this, adapter.getItem(position).webUrl, null,true, null, null, null, 0, false, null);
    }
}
