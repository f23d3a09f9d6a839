/*
 * Lists the consultants of the login user's enterprise in pages and opens DoctorDetailActivity for
 * the tapped one. initViews injects the views and adds a footer row, and setupViews wires both
 * pulls and starts a header refresh. Each pull asks ConsultantService for page 1 or the page after
 * the current one, and onConsultantsLoaded or onError answers. Results accumulate in consultants,
 * which is created on the first answer and handed to the adapter when that is built. The footer
 * row appears once every row the server reports is loaded, and pulling up stays available until
 * then.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.ConsultantAdapter;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.presenter.ConsultantService;
import com.valtatia.ylxl.enterprise.customer.presenter.ConsultantView;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.util.ArrayList;

public class EntripriseConluantActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        ConsultantView, PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener {

    @ViewInject(R.id.pulltoview)
    private PullToRefreshView refreshView;
    @ViewInject(R.id.listview)
    private ListView listView;
    @ViewInject(R.id.iv_empty)
    private ImageView empty;
    @ViewInject(R.id.activity_entreprise_head)
    private AppTitle headWidget;
    private View footView;
    private ArrayList<FindDocInfo> consultants;
    private ConsultantAdapter adapter;
    private ConsultantService presenter;
    private String enId;
    /**
     * Last page loaded; header pulls restart at 1, and footer pulls ask for page + 1.
     */
    private int page = 1;

    /**
     * The older hook order: layout, data, views, then setupViews, which starts the first load.
     */
    @Override
    protected void initPage(Bundle savedInstanceState) {
        initLayout();
        initData();
        initViews();
        setupViews();
    }

    public void initLayout() {
        this.setContentView(R.layout.entriconsulat);
    }

    @Override
    public void initData() {
        presenter = ConsultantService.getInstance(this);
        // enId is the login user's enterprise id and is sent with every page request.
        enId = String.valueOf(database.getLoginUser().enterpriseId);

    }

    @Override
    public void initViews() {
        ViewUtils.inject(this);
        headWidget.setTitleContent("组织用户直通车");
        footView = LayoutInflater.from(this).inflate(R.layout.foot_view, null);
        listView.addFooterView(footView);
        // The footer row starts hidden, and onConsultantsLoaded shows it once the last page is in.
        footView.setVisibility(View.GONE);

    }

    public void setupViews() {
        refreshView.setPullDown(true);
        refreshView.setPullUp(false);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.headerRefreshing();
        listView.setOnItemClickListener(this);

    }

    @Override
    @OnClick(R.id.title_ib_left)
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The footer row sits just after the last consultant: with 10 consultants it is position
        // 10, so tapping it returns here.
        if (position >= consultants.size()) {
            return;
        }
        Intent intent = new Intent(this, DoctorDetailActivity.class);
        // The id is cast to long for the "consultId" extra.
        intent.putExtra("consultId", (long) consultants.get(position).getId());
        intent.putExtra("isConsult",true);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        presenter.loadConsultants(enId, page + 1, this);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        presenter.loadConsultants(enId, 1, this);
    }

    @Override
    public void onConsultantsLoaded(ArrayList<FindDocInfo> results, int totalCount, int pageNum) {
        if (consultants == null) {
            consultants = new ArrayList<FindDocInfo>();
        }
        // Only an empty page with a total of zero counts as empty; the list is then hidden and the
        // empty image shown.
        if (results.size() == 0 && totalCount == 0) {
            refreshView.resetHeader();
            refreshView.resetFooter();
            listView.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        } else {
            // Page 1 clears and refills the same list object in place, so the adapter built over
            // it in refreshAdapter sees the new rows.
            if (pageNum == 1 && consultants != null) {
                consultants.clear();
                consultants.addAll(results);
                refreshView.onHeaderRefreshComplete(presenter.getLastUpdateTime());
                refreshAdapter();
                page = pageNum;
            } else {
                consultants.addAll(results);
                page = pageNum;
                refreshAdapter();
            }
            // Example: with a total of 12 and pages of 10, page 1 leaves 10 rows, with pull-up on
            // and the footer hidden; page 2 brings 12, turning pull-up off and showing the footer.
            if (consultants.size() == totalCount) {
                refreshView.setPullUp(false);
                footView.setVisibility(View.VISIBLE);
            } else {
                refreshView.setPullUp(true);
                footView.setVisibility(View.GONE);
            }
            // Reset after either path so that whichever pull ran stops its indicator.
            refreshView.resetHeader();
            refreshView.resetFooter();
        }
    }

    @Override
    public void onError(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        refreshView.resetHeader();
        refreshView.resetFooter();
        // Any load error closes the screen, after any running pull is reset.
        finish();
    }

    /**
     * The adapter is built once over consultants; later calls only notify it.
     */
    private void refreshAdapter() {
        if (adapter == null) {
            adapter = new ConsultantAdapter(this, consultants);
            listView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }
}
