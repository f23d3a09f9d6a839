/*
 * Lists organization columns for the login user's department, one page at a time, and opens
 * OrganizeItemActivity for the tapped row. initData shows the loading indicator and requests page
 * 1 at once. OrganizeService answers through onOrganizeLoaded or onError, and header and footer
 * pulls request page 1 or the page after the current one. Results are kept in entities, which the
 * row click reads by position, and the adapter is created on the first non-empty result and only
 * notified afterwards. Pulling up stays on while the row count differs from the server's total.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.OrganizeEntity;
import com.valtatia.ylxl.enterprise.customer.presenter.OrganizeService;
import com.valtatia.ylxl.enterprise.customer.presenter.OrganizeView;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        OrganizeView, PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener {
    private ImageButton backButton;
    private TextView titleView;
    private ListView listView;
    private PullToRefreshView refreshView;
    private OrganizeAdapter adapter;
    private OrganizeService presenter;
    private int departmentId;
    private String shortTitle;
    /**
     * Page number of the last successful load; onFooterRefresh asks for page + 1.
     */
    private int page = 1;
    private ImageView emptyImage;
    private View emptyView;

    /**
     * Rows shown in the list, read directly by click position since this list has no header row.
     */
    List<OrganizeEntity.DataEntity.ResultEntity> entities;

    /**
     * The older hook order: layout, data (which starts the first load), views, then setupViews.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        initLayout();
        initData();
        initViews();
        setupViews();
    }

    public void initLayout() {
        this.setContentView(R.layout.enterprise_layout);
    }

    @Override
    public void initData() {
        // The department id comes from the login data and goes with every request.
        departmentId = database.getLoginUser().departmentId;
        showLoading(getString(R.string.loading));
        presenter = OrganizeService.getInstance(this);
        presenter.loadOrganizations(this, String.valueOf(page), String.valueOf(departmentId));
    }

    @Override
    public void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_back);
        refreshView = (PullToRefreshView) findViewById(R.id.ptrv_refresh);
        emptyImage = (ImageView) findViewById(R.id.iv_organized);
        listView = (ListView) findViewById(R.id.organize_lv);
        emptyView = findViewById(R.id.view);
        refreshView.setPullDown(true);
        // Pull-up starts off and is switched on only by onOrganizeLoaded when more rows remain.
        refreshView.setPullUp(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        listView.setOnItemClickListener(this);
    }

    public void setupViews() {
        titleView.setText("组织+");
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        // Umeng analytics event counting visits to this screen.
        MobclickAgent.onEvent(this, "organize_view");
    }

    @Override
    public void onClickEvent(View v) {
        if (v == backButton) {
            finish();
        }
    }

    @Override
    public void onOrganizeLoaded(OrganizeEntity organizeEntity, int sizeCount, int pageNum) {
        // Hides the indicator shown in initData, whichever page this answer is for.
        dismissLoading();
        if (entities == null) {
            entities = new ArrayList<OrganizeEntity.DataEntity.ResultEntity>();
        }
        // A total of zero shows the empty image instead of the list area and stops any running
        // pull.
        if (sizeCount == 0) {
            emptyImage.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            refreshView.resetHeader();
            refreshView.resetFooter();
        } else {
            emptyImage.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            // Page 1 replaces the list with the server's result. Later pages are appended. Either
            // becomes the current page.
            if (pageNum == 1) {
                entities.clear();
                // entities now points at the server's own list object, so later pages are appended
                // to that object.
                entities = organizeEntity.getData().getResult();
                refreshView.onHeaderRefreshComplete(presenter.getLastUpdateTime());
                refreshAdapter();
                refreshView.resetHeader();
                refreshView.resetFooter();
                page = pageNum;
            } else {
                entities.addAll(organizeEntity.getData().getResult());
                refreshAdapter();
                refreshView.resetFooter();
                page = pageNum;
            }
            // Example: with a total of 23 and 10 rows per page, pages 1 and 2 give 20 rows and
            // pulling up stays on; page 3 brings 23 and turns it off.
            if (entities.size() == sizeCount)
                refreshView.setPullUp(false);
            else
                refreshView.setPullUp(true);

        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(EnterpriseActivity.this, OrganizeItemActivity.class);
        intent.putExtra("id", entities.get(position).getId());
        // Titles longer than 12 characters are cut to their first 11 plus "...". A 20-character
        // title is sent as 14 characters, while a 12-character one goes unchanged.
        if (entities.get(position).getTitle().length() > 12) {
            shortTitle = entities.get(position).getTitle().substring(0, 11);
            intent.putExtra("title", shortTitle + "...");
        } else {
            intent.putExtra("title", entities.get(position).getTitle());
        }
        AnalyticsEvents.trackOrganColumnSelect(this);
        startActivity(intent);
    }

    @Override
    public void onError(String msg) {
        ToastUtil.showResource(this, R.string.server_busy);
        refreshView.resetHeader();
        refreshView.resetFooter();
        // Any load error closes the screen, including a failed refresh or next-page pull after
        // data was already shown.
        finish();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        presenter.loadOrganizations(this, String.valueOf(1), String.valueOf(departmentId));
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        presenter.loadOrganizations(this, String.valueOf(page + 1), String.valueOf(departmentId));
    }

    /**
     * The adapter is created on the first call, so listView has no adapter until a non-empty
     * result arrives; later calls only notify it.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new OrganizeAdapter(this);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }
}
