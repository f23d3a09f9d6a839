/*
 * Lists consultants of the signed-in user's enterprise for one question type, page by page, and
 * opens a consultant's detail page on tap. The question type arrives as a JSON string extra and is
 * parsed back in bindListeners. Its id is sent in every EnterpriseConsultRequest. Pull-down asks
 * for page 1 and replaces the list, while pull-up asks for pageIndex + 1 and appends. Both share
 * one response callback, which records the page number the server returned. The title's right
 * button hands the same question type on to EnterpriseDoctorListActivity.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.FindDoctorAdapter;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.EnterpriseConsultRequest;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import glong.util.ViewUtils;

import org.json.JSONException;

public class DoctorListByQuestionTypeActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshView.FooterRefreshListener, PullToRefreshView.HeaderRefreshListener {

    private PullToRefreshView pullToRefreshView;
    private ListView listView;
    private FindDoctorAdapter adapter;
    private ImageView emptyImage;
    private TextView emptyText;

    private QuestionTypeSelectedActivity.QuestionTypeResult questionType;
    /**
     * Last page number reported by the server. A pull-up asks for the page after it. It starts at
     * 1.
     */
    private int pageIndex = 1;

    /**
     * The question type is turned into a JSON string so it can travel as a plain string extra.
     * bindListeners parses it back into a QuestionTypeResult.
     */
    public static void start(Context context, QuestionTypeSelectedActivity.QuestionTypeResult questionType) {
        Intent intent = new Intent(context, DoctorListByQuestionTypeActivity.class);
        intent.putExtra("questionType", questionType.toJsonString());
        context.startActivity(intent);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_doctor_list_by_question_type);

        pullToRefreshView = (PullToRefreshView) findViewById(R.id.mPtrv);
        listView = (ListView) findViewById(R.id.listview);
        // The adapter is kept in a field because the response callback replaces or appends its
        // items, and onItemClick reads consultants back from it by position.
        listView.setAdapter(adapter = new FindDoctorAdapter(this));
        emptyImage = (ImageView) findViewById(R.id.iv_empty);
        emptyText = (TextView) findViewById(R.id.tv_empty);
        AppTitle appTitle = (AppTitle) ViewUtils.findView(this, R.id.mAppTitle);
        appTitle.setOnTitleClickListener(new AppTitle.OnTitleClickListener() {
            @Override
            public void onRightClick() {
                EnterpriseDoctorListActivity.start(DoctorListByQuestionTypeActivity.this, questionType);
            }

            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void bindListeners() {
        // When the extra is missing or its JSON does not parse, questionType stays null and the
        // JSONException is dropped without logging.
        if (getIntent().hasExtra("questionType")) {
            try {
                questionType = new QuestionTypeSelectedActivity.QuestionTypeResult(getIntent().getStringExtra("questionType"));
            } catch (JSONException e) {
            }
        }

        AnalyticsEvents.trackFindConsultantClick(this);
        // Only pull-down is enabled at first. Pull-up is switched on by the callback once the list
        // holds fewer items than the server's totalCount.
        pullToRefreshView.setPullDown(true);
        pullToRefreshView.setPullUp(false);
        pullToRefreshView.setOnHeaderRefreshListener(this);
        pullToRefreshView.setOnFooterRefreshListener(this);

        // Starts a header refresh, which calls onHeaderRefresh to load page 1 as soon as the
        // screen opens.
        pullToRefreshView.headerRefreshing();
    }

    @Override
    protected void initData() {
        listView.setOnItemClickListener(this);
    }

    /**
     * Both refresh handlers use this callback. On success, the page number echoed by the server
     * decides whether the list is replaced (page 1) or extended. On failure, that number decides
     * which refresh indicator to reset before the server's message is shown.
     */
    private JsonRequest.ResultListener<EnterpriseConsultRequest.EnterpriseConsultResponse> responseCallback = new JsonRequest.ResultListener<EnterpriseConsultRequest.EnterpriseConsultResponse>() {

        @Override
        public void onResult(boolean result, EnterpriseConsultRequest.EnterpriseConsultResponse response) {
            if (result && response.isSuccess()) {
                // Taking the page number from the response keeps pageIndex in step with what was
                // actually loaded. A failed load-more therefore leaves it unchanged and does not
                // skip a page.
                pageIndex = response.pageNumber;

                if (1 == pageIndex) {
                    pullToRefreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
                    adapter.replaceItems(response.consults);
                } else {
                    pullToRefreshView.resetFooter();
                    adapter.appendItems(response.consults);
                }

                // Swaps the list for the empty image and text when nothing has been loaded, and
                // swaps back otherwise.
                if (adapter.getCount() == 0) {
                    listView.setVisibility(View.GONE);
                    emptyImage.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    emptyImage.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                }
                // Example: with 20 items loaded and a totalCount of 45, pull-up stays on. Once a
                // third page brings the count to 45, it is turned off.
                pullToRefreshView.setPullUp(adapter.getCount() < response.totalCount);
            } else {
                if (1 == response.pageNumber) {
                    pullToRefreshView.resetHeader();
                } else {
                    pullToRefreshView.resetFooter();
                }
                showToast(response.message);
            }
        }

    };

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Always asks for page 1, with the question type id in the slot where
        // EnterpriseDoctorListActivity sends its category value. The three -10001 values and the
        // null filter name match the defaults that activity starts with. The keyword here is null.
        EnterpriseConsultRequest request = new EnterpriseConsultRequest(database.getLoginUser().enterpriseId.intValue(), 1, questionType.id, -10001, -10001, -10001, null, null);
        sendRequest(request.setCallback(responseCallback), false, null, true);
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Asks for the page after the last one the callback recorded. The callback then appends
        // the results.
        EnterpriseConsultRequest request = new EnterpriseConsultRequest(database.getLoginUser().enterpriseId.intValue(), this.pageIndex + 1, questionType.id, -10001, -10001, -10001, null, null);
        sendRequest(request.setCallback(responseCallback), false, null, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Logs the visit under the consultant's real name, then opens the detail page with the
        // consultant's id and the current question type.
        final FindDocInfo doctor = adapter.getItem(position);
        AnalyticsEvents.trackEnterConsultHomepage(this, doctor.getRealName());

        DoctorDetailActivity.start(this, doctor.getId(), questionType);
    }

}
