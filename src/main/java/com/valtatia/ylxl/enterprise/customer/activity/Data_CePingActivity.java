/*
 * Shows an evaluation statistics screen with two tabs. start packs the specialty and interest URLs
 * into the launching Intent, and initViews inflates the layout and reads them back. bindListeners
 * then hands them to Data_CepingAdapter, whose pages the ViewPager shows and the TabLayout labels.
 * bindListeners relies on initViews having already run, since both the views and the URLs it uses
 * are set there.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.Data_CepingAdapter;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

/**
 * [测评统计]界面
 */
public class Data_CePingActivity extends BaseActivity implements AppTitle.OnLeftClickListener {
    private AppTitle titleBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Data_CepingAdapter adapter;
    private String specialtyUrl;
    private String interestUrl;


    public static void start(BaseActivity activity, String specialtyUrl, String interestUrl) {
        Intent i = new Intent(activity, Data_CePingActivity.class);
        // These extra keys must match the ones read in initViews, or the fields come back null.
        i.putExtra("specialtyUrl", specialtyUrl);
        i.putExtra("interestUrl", interestUrl);
        activity.startActivity(i);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_dataceping);
        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
        tabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
        specialtyUrl = getIntent().getStringExtra("specialtyUrl");
        interestUrl = getIntent().getStringExtra("interestUrl");

    }

    @Override
    protected void bindListeners() {
        titleBar.setTitleContent("测评统计");
        titleBar.setOnTitleLeftClickListener(this);
        // Fixed mode spreads the tabs evenly across the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        adapter = new Data_CepingAdapter(getSupportFragmentManager(),this,specialtyUrl,interestUrl);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tabs are built from the adapter's pages.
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
        finish();
    }


}
