/*
 * Lists the tests of one type page by page through PingListPresenter, which replies with showList
 * or showError. Pulling down requests page 1 and replaces pingListEntity, while pulling up
 * requests the page after the last one received and appends its items. Pull-up is enabled only
 * while fewer items are held than the reply's totalCount.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePingListEntity;
import com.valtatia.ylxl.enterprise.customer.logic.PingListView;
import com.valtatia.ylxl.enterprise.customer.presenter.PingListPresenter;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

/**
 * 趣味测评具体类型测评列表
 */
public class TestQuWeiCePingListActivity extends BaseActivity implements PingListView, PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener {
    private TextView titleView;
    private ImageButton backButton;

    private PullToRefreshView refreshView;
    private ListView listView;
    private PingListAdapter adapter;
    TestQuWeiCePingListEntity pingListEntity;
    private PingListPresenter presenter;
    private int typeId;
    private String typeName;
    /**
     * pageNumber is the page of the last reply, and stays 0 before any reply. totalCount also
     * comes from the last reply.
     */
    private int pageNumber = 0;
    private int totalCount = 0;

    /**
     * Builds the intent with the typeId and typeName extras this screen reads in initData.
     */
    public static void start(Context context, int typeId, String typeName) {
        context.startActivity(new Intent(context, TestQuWeiCePingListActivity.class).putExtra("typeId", typeId).putExtra("typeName", typeName));
    }

    /**
     * The older hook order: layout, data, views, listeners.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        initLayout();
        initData();
        initView();
        initListener();
    }

    public void initLayout() {
        setContentView(R.layout.activity_test_qwcp_list);
    }

    @Override
    public void initData() {
        presenter = PingListPresenter.getInstance(this);
        typeId = getIntent().getIntExtra("typeId", -1);
        typeName = getIntent().getStringExtra("typeName");
    }

    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(typeName);

        backButton = (ImageButton) findViewById(R.id.ib_title_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        refreshView = (PullToRefreshView) findViewById(R.id.ptrv_activityTestQwcpList_refresh);
        // Pull-up starts off and is enabled by showList once a reply shows that more items remain.
        refreshView.setPullDown(true);
        refreshView.setPullUp(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);

        listView = (ListView) findViewById(R.id.lv_activityTestQwcpList_content);
        adapter = new PingListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(adapter);
        // The first load begins here by starting the header refresh rather than by calling the
        // presenter directly.
        refreshView.headerRefreshing();
    }

    public void initListener() {
    }

    @Override
    public void onClickEvent(View v) {
        if (v == backButton) {
            this.finish();
        }
    }

    @Override
    public void showList(TestQuWeiCePingListEntity entity) {
        if (isFinishing()) {
            return;
        }
        if (entity.getPageNumber() == 1) {
            pingListEntity = entity;
            refreshView.onHeaderRefreshComplete(presenter.getLastUpdateTime());
        } else {
            pingListEntity.getList().addAll(entity.getList());
            refreshView.resetFooter();
        }
        pageNumber = entity.getPageNumber();
        totalCount = entity.getTotalCount();
        refreshView.setPullUp(pingListEntity.getList().size() >= totalCount ? false : true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String message) {
        if (isFinishing()) {
            return;
        }
        refreshView.resetHeader();
        refreshView.resetFooter();
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        presenter.loadList(typeId, 1, this);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Asks for the page after the one recorded by the last showList.
        presenter.loadList(typeId, pageNumber + 1, this);
    }
}
