/*
 * Lists warning entries for the department ids, time range and type that start passes as extras,
 * and opens the detail screen for a tapped entry. initViews reads the extras and the enterprise
 * id, and bindListeners installs an empty adapter. initData then sends the list request; its
 * callback fills that adapter, or closes the page on failure.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.YaLiYuJingAdapter;
import com.valtatia.ylxl.enterprise.customer.net.bean.YaLiYuJingBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.WarningListRequest;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

public class YuJingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private AppTitle appTitle;
    private ListView listView;
    private String startTime, endTime, departIds;
    private int type, enterpriseId;
    private String title;
    private YaLiYuJingAdapter adapter;

    /**
     * departIds, startTime and endTime are forwarded to the request unchanged; title, when
     * non-null, replaces the page title.
     */
    public static void start(BaseActivity activity, String departIds, String startTime, String endTime, int type, String title) {
        Intent intent = new Intent(activity, YuJingActivity.class);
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
        appTitle = (AppTitle) findViewById(R.id.mAppTitle);
        listView = (ListView) findViewById(R.id.mListView);
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        departIds = getIntent().getStringExtra("departIds");
        // A missing type extra reads as -1 and is still sent in the request.
        type = getIntent().getIntExtra("type", -1);
        title = getIntent().getStringExtra("title");
        // The login user's enterpriseId is unboxed into a plain int here, so it must not be null.
        enterpriseId = database.getLoginUser().enterpriseId;

    }

    @Override
    protected void bindListeners() {
        if (title != null) {
            appTitle.setTitleContent(title);
        }
        listView.setOnItemClickListener(this);
        appTitle.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }
        });

        // The adapter starts with no items so the list is attached before data arrives; the
        // callback swaps in the warnings.
        adapter = new YaLiYuJingAdapter(YuJingActivity.this, null);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        sendRequest(new WarningListRequest(database.getUserId(), enterpriseId, type, departIds, startTime, endTime).setCallback(listCallback));
    }

    @Override
    protected void onClickEvent(View v) {}

    private JsonRequest.ResultListener<WarningListRequest.WarningListResponse> listCallback = new JsonRequest.ResultListener<WarningListRequest.WarningListResponse>() {

        @Override
        public void onResult(boolean success, WarningListRequest.WarningListResponse response) {
            dismissLoading();
            if (success && response.isSuccess()) {
                adapter.replaceItems(response.warnings);
            } else {
                // On failure the page shows the message and closes instead of leaving an empty
                // list.
                showToast(response.message);
                finish();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no items a tap only shows a message. Otherwise the item at position opens the
        // warning detail, and its descri is sent with the analytics event.
        if (adapter.getCount() == 0) {
            showToast("人数为0");
        } else {
            YaLiYuJingBean item = adapter.getItem(position);
            PsychologicalWarningActivity.start(this, item);
            AnalyticsEvents.trackDataWarningSelect(this, item.getDescri());
        }
    }
}
