/*
 * Shows the warning list for the logged-in user's enterprise and department, filtered by the type
 * and time range from the intent. initViews inflates and injects the layout, reads the extras and
 * binds the views, and initData then sends a WarningListRequest. The callback turns the reply's
 * warnings into YuJingentity rows and hands them to onDataLoaded, which fills the adapter. A
 * failed reply shows its message and closes the screen. Tapping a row records an analytics event
 * and opens EmployeeExponentActivity with that row's url and description.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.YuJingentity;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.WarningListRequest;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.ListDataHelper;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.util.ArrayList;

import glong.util.JsonUtils;

/**
 * 预警列表
 */
public class WarringActivity<T> extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView listView;
    private AppTitle headWidget;
    private int type;
    private String title;
    private String startTime;
    private String endTime;
    private String enterpriseId;
    private int companyId;
    ListDataHelper listHelper;
    private int departmentId;
    private YuJingAdapter adapter;
    ArrayList<com.valtatia.ylxl.enterprise.customer.entity.YuJingentity> items;


    @Override
    public void initViews() {
        setContentView(R.layout.activity_warring);
        ViewUtils.inject(this);
        listHelper = ListDataHelper.getInstance(this);
        // Extras are read before bindViews because bindViews uses title to set the header.
        readExtras();
        bindViews();
    }


    public void onDataLoaded(ArrayList<com.valtatia.ylxl.enterprise.customer.entity.YuJingentity> list) {
        dismissLoading();
        if (list != null) {
            // A null list leaves items as it was.
            items=list;
        }
        // The adapter is created on the first result; any later result only notifies it.
        if(adapter==null)
        {
            adapter=new YuJingAdapter(this,this,items);
            listView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }

    }

    public void readExtras() {

        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        // companyId and enterpriseId both come from the login user's enterpriseId, one as int and
        // one as text.
        companyId = database.getLoginUser().enterpriseId;
        enterpriseId =String.valueOf(database.getLoginUser().enterpriseId);
        // type defaults to -1 when the intent does not carry it.
        type = getIntent().getIntExtra("type", -1);
        title = getIntent().getStringExtra("title");
        departmentId = database.getLoginUser().departmentId;

    }

    public void bindViews() {
        headWidget = (AppTitle) findViewById(R.id.mHead);
        listView = (ListView) findViewById(R.id.mListView);

        if (title != null) {
            headWidget.setTitleContent(title);
        }
        listView.setOnItemClickListener(this);

    }


    public void onLoadFailed(String msg) {
        dismissLoading();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void initData() {
        showLoading("正在加载");
        // departmentId is sent as text, while companyId goes as the int read from the login user.
        sendRequest(new WarningListRequest(database.getUserId(), companyId, type, String.valueOf(departmentId), startTime, endTime).setCallback(warringCallback));
    }

    /**
     * The current reply carries the groups as YaLiYuJingBean; they are read into this screen's
     * YuJingentity rows by the same JSON field names (url included).
     */
    private JsonRequest.ResultListener<WarningListRequest.WarningListResponse> warringCallback = new JsonRequest.ResultListener<WarningListRequest.WarningListResponse>() {
        @Override
        public void onResult(boolean success, WarningListRequest.WarningListResponse response) {
            if (success && response.isSuccess()) {
                // The warnings are written to JSON and read back as a YuJingentity list, so the
                // two bean types only need matching field names.
                onDataLoaded(JsonUtils.fromJson(JsonUtils.toJson(response.warnings), new TypeToken<ArrayList<YuJingentity>>() {}));
            } else {
                // Both a failed transport and a reply whose isSuccess is false end here, and
                // onLoadFailed closes the screen.
                onLoadFailed(response.message);
            }
        }
    };

    @OnClick(value = {R.id.title_ib_left, })
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.title_ib_left:
                finish();
                break;
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position indexes items, the list given to the adapter when it was created.
        AnalyticsEvents.trackDataWarningSelect(this ,items.get(position).getDescri());
        Intent intent =new Intent(this,EmployeeExponentActivity.class);
        intent.putExtra("url",items.get(position).getUrl());
        intent.putExtra("title",items.get(position).getDescri());
        startActivity(intent);
    }
}
