/*
 * Shows a paged list of evaluations for the consultId from the start intent. Pulling down requests
 * page 1 and replaces the list; pulling up requests the page after pageIndex and appends to it. A
 * single callback handles both: it stores the page number the server returned and turns pull-up on
 * or off by comparing the loaded count with totalCount. The list and adapter are created in
 * bindListeners, and the callback fills that same list.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.DoctorEvaluationAdapter;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.EvaluateDoctorRequest;
import com.valtatia.ylxl.enterprise.customer.entity.UserEvaluationEntity;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import java.util.ArrayList;

import cn.trinea.android.common.util.CollectionUtil;

import glong.util.ViewUtils;

public class UserEvaluationActivity extends BaseActivity implements AppTitle.OnLeftClickListener,
        PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {
    private AppTitle titleBar;
    private TextView emptyView;
    private ListView listView;
    private PullToRefreshView refreshView;
    private DoctorEvaluationAdapter adapter;

    /**
     * 0 when the intent has no "consultId" extra.
     */
    private int consultId;
    private ArrayList<UserEvaluationEntity> evaluations;
    /**
     * Holds the page number from the last successful response, not the last one requested.
     */
    private int pageIndex = 1;

    private JsonRequest.ResultListener<EvaluateDoctorRequest.EvaluateDoctorResponse> requestCallback = new JsonRequest.ResultListener<EvaluateDoctorRequest.EvaluateDoctorResponse>() {
        @Override
        public void onResult(boolean success, EvaluateDoctorRequest.EvaluateDoctorResponse result) {
            if (success && result.isSuccess()) {
                // For example, after page 2 arrives pageIndex becomes 2, and the next footer pull
                // asks for page 3.
                pageIndex = result.pageNumber;
                if (pageIndex == 1) {
                    refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                    if (CollectionUtil.size(result.evaluations) > 0) {
                        emptyView.setVisibility(View.GONE);
                        evaluations.clear();
                        evaluations.addAll(result.evaluations);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                        // An empty first page clears the old rows and shows the empty-state text.
                        evaluations.clear();
                    }
                } else {
                    refreshView.resetFooter();
                    evaluations.addAll(result.evaluations);
                }
                adapter.notifyDataSetChanged();
                // For example, with totalCount 25, a first page of 20 leaves pull-up on; after
                // page 2 adds 5 more, 25 >= 25 turns it off.
                if (evaluations.size() >= result.totalCount){
                    refreshView.setPullUp(false);
                }else{
                    refreshView.setPullUp(true);
                }
            } else {
                // The page number in the failed result decides whether the header spinner or the
                // footer spinner is reset.
                if (result.pageNumber == 1) {
                    refreshView.resetHeader();
                } else {
                    refreshView.resetFooter();
                }
                showToast(result.message);
            }
        }
    };

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_user_evaluation);
        titleBar = ViewUtils.findView(this, R.id.appTitle_userEvaluation);
        emptyView = ViewUtils.findView(this, R.id.tv_userEvaluation_noContent);
        listView = ViewUtils.findView(this, R.id.lv_userEvaluation);
        refreshView = ViewUtils.findView(this, R.id.ptrv_userEvaluation);
    }

    @Override
    protected void bindListeners() {
        evaluations = new ArrayList<>();
        consultId = getIntent().getIntExtra("consultId",0);
        adapter = new DoctorEvaluationAdapter(evaluations, this);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        titleBar.setOnTitleLeftClickListener(this);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterRefreshListener(this);
        refreshView.setPullDown(true);
        // Pull-up starts off and is turned on only once a response shows more items than have been
        // loaded.
        refreshView.setPullUp(false);
        refreshView.headerRefreshing();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the page after the last one the server returned.
        sendRequest(new EvaluateDoctorRequest(consultId, pageIndex + 1).setCallback(requestCallback), false, null, true);
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        sendRequest(new EvaluateDoctorRequest(consultId, 1).setCallback(requestCallback), false, null, true);
    }
}
