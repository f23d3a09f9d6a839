/*
 * Shows a consultation statistics screen with two tabs, built the same way as the evaluation
 * screen. start puts the consult and free-question URLs into the Intent, and initViews reads them
 * back. bindListeners passes them to Data_ZiXunAdapter, which feeds the ViewPager linked to the
 * TabLayout. initViews must run before bindListeners, which uses its views and URLs.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.Data_ZiXunAdapter;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

/**
 * [咨询统计]界面
 */
public class Data_ZiXunActivity extends BaseActivity implements AppTitle.OnLeftClickListener {
    private AppTitle titleBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private String consultUrl;
    private String freeQuestionUrl;
    private Data_ZiXunAdapter adapter;


    public static void start(BaseActivity activity, String consultUrl, String freeQuestionUrl) {
        Intent i = new Intent(activity, Data_ZiXunActivity.class);
        // Keys must match the getStringExtra calls in initViews; a missing extra reads back as
        // null.
        i.putExtra("consultUrl", consultUrl);
        i.putExtra("freeQuestionUrl", freeQuestionUrl);
        activity.startActivity(i);
    }

    @Override
    protected void initViews() {
        // Reuses the evaluation screen's layout, which supplies the same title, tab and pager ids.
        setContentView(R.layout.activity_dataceping);
        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
        tabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        consultUrl = getIntent().getStringExtra("consultUrl");
        freeQuestionUrl = getIntent().getStringExtra("freeQuestionUrl");
    }

    @Override
    protected void bindListeners() {
        titleBar.setTitleContent("做咨询统计");
        titleBar.setOnTitleLeftClickListener(this);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        adapter = new Data_ZiXunAdapter(getSupportFragmentManager(), this, consultUrl, freeQuestionUrl);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onLeftClick() {
        // The title bar's left button closes this screen.
        finish();
    }


}
