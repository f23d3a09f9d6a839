/*
 * Lists analysis items for the departments, time range and type passed in through launch, loaded
 * by an AnalysisRequest sent from initData together with the logged-in user's enterprise id.
 * bindListeners gives the list an empty adapter, and the request callback fills it, or shows the
 * server message and closes the screen on failure. Tapping a row opens that item's page in a web
 * view.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.ScreeningWarningAdapter;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.net.bean.XinLiCePingBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.AnalysisRequest;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

public class XinLiCePingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static void launch(BaseActivity activity, String departIds, String startTime, String endTime, int type, String title) {
        Intent intent = new Intent(activity, XinLiCePingActivity.class);
        intent.putExtra("startTime", startTime);
        intent.putExtra("endTime", endTime);
        intent.putExtra("departIds", departIds);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        activity.startActivity(intent);
    }


    @Override
    protected void initViews() {
        setContentView(R.layout.activity_yujing);

        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
        listView = (ListView) findViewById(R.id.mListView);

        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // Type defaults to -1 when the extra is missing.
        type = getIntent().getIntExtra("type", -1);
        title = getIntent().getStringExtra("title");
        departIds = getIntent().getStringExtra("departIds");
        enterpriseId = database.getLoginUser().enterpriseId;

    }

    @Override
    protected void bindListeners() {
        // Without a title extra the title bar keeps its layout default.
        if (title != null) {
            titleBar.setTitleContent(title);
        }
        listView.setOnItemClickListener(this);
        titleBar.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // Starts with no items; the request callback replaces them.
        adapter = new ScreeningWarningAdapter(this, null);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        sendRequest(new AnalysisRequest(database.getUserId(), departIds, enterpriseId, type, startTime, endTime).setCallback(callback));
    }

    @Override
    protected void onClickEvent(View view) {

    }

    private AppTitle titleBar;

    private ListView listView;

    private ScreeningWarningAdapter adapter;

    private String title;

    private String startTime, endTime, departIds;

    private int type;

    private int enterpriseId;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        XinLiCePingBean bean = adapter.getItem(position);
        AnalyticsEvents.trackDataAnalysisSelect(this, bean.getDescri());
        // The about URL is passed only when the item's isView is 1, otherwise null.
        MyWebViewActivity.start(this, bean.getUrl(), null, true, null,
                null, null, 0, true,
                (1 == bean.getIsView()) ? bean.getAboutUrl() : null);
    }


    private JsonRequest.ResultListener<AnalysisRequest.AnalysisResponse> callback = new JsonRequest.ResultListener<AnalysisRequest.AnalysisResponse>() {

        @Override
        public void onResult(boolean succeed, AnalysisRequest.AnalysisResponse response) {
            dismissLoading();
            // On failure the screen closes instead of staying on an empty list.
            if (succeed && response.isSuccess()) {
                adapter.replaceItems(response.analysisList);
            } else {
                showToast(response.message);
                finish();
            }
        }
    };
}
