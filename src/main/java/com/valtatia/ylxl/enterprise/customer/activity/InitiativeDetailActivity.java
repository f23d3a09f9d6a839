/*
 * Shows the report detail entries for one record id. start passes the id as an intent extra.
 * initViews reads it back and finds the views, and bindListeners sets the title and sends a
 * ReportDetailListRequest only when the id is positive. The response callback fills the list
 * inside the scroll view when entries come back. It shows the empty image and text when the list
 * has none, and on failure it toasts the server message and closes the screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.InitiativeDetailAdapter;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.ReportDetailListRequest;
import com.valtatia.ylxl.enterprise.customer.util.DisplayUtils;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.ScrollViewWithListView;

import glong.util.ViewUtils;

import cn.trinea.android.common.util.CollectionUtil;

/**
 * <p>
 * Description:主动咨询详情
 */
public class InitiativeDetailActivity extends BaseActivity {

    private AppTitle appTitle;
    private ScrollViewWithListView listView;

    private ImageView emptyImage;
    private TextView emptyText;
    private ScrollView scrollView;
    private long detailId;

    /**
     * Callers must pass a positive id; any other value makes bindListeners show an error toast and
     * close the screen.
     */
    public static void start(BaseActivity activity, long detailId) {
        Intent intent = new Intent(activity, InitiativeDetailActivity.class);
        intent.putExtra("id", detailId);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_initiative_detail);
        // The -10001 default is not positive, so a launch without the "id" extra falls into the
        // error branch of bindListeners.
        detailId = getIntent().getLongExtra("id", -10001);
        listView = ViewUtils.findView(this, R.id.lv_initiative);
        scrollView = ViewUtils.findView(this, R.id.scroll);
        emptyImage = ViewUtils.findView(this, R.id.iv_organized);
        emptyText = ViewUtils.findView(this, R.id.tv_empty);
        appTitle = ViewUtils.findView(this, R.id.mAppTitle);
    }

    @Override
    protected void bindListeners() {
        // The title is the logged-in user's alias followed by a fixed suffix, so a login user must
        // be present when this runs.
        appTitle.setTitleContent(database.getLoginUser().alias + "心理服务简报");
        appTitle.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        if (detailId > 0) {
            sendRequest(new ReportDetailListRequest(detailId)
                    .setCallback(responseCallback));
        } else {
            showToast("参数错误");
            finish();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View view) {
    }

    /**
     * Every branch starts by dismissing the loading indicator that went up with sendRequest.
     */
    private ResultListener<ReportDetailListRequest.ReportDetailListResponse> responseCallback =
            new ResultListener<ReportDetailListRequest.ReportDetailListResponse>() {
                @Override
                public void onResult(boolean success, ReportDetailListRequest.ReportDetailListResponse response) {
                    dismissLoading();
                    if (success && response.isSuccess()) {
                        // A response with no entries leaves the scroll view as it was and shows
                        // the empty image and text instead.
                        if (CollectionUtil.size(response.detailList) > 0) {
                            scrollView.setVisibility(View.VISIBLE);
                            InitiativeDetailAdapter adapter = new InitiativeDetailAdapter(InitiativeDetailActivity.this, response.detailList);
                            listView.setAdapter(adapter);

                            // Runs after setAdapter so the height measurement covers the rows just
                            // added to the list.
                            DisplayUtils.measureListViewHeight(listView);
                        } else {
                            emptyImage.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Both a failed call and a server-side error end here: the message is
                        // toasted and the screen is closed.
                        showToast(response.message);
                        finish();
                    }
                }
            };


}
