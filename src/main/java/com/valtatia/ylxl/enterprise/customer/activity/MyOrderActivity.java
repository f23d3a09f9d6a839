/*
 * Shows the user's appointments as tabs. bindListeners gives the ViewPager a MyOrderPageAdapter
 * built on the support fragment manager and links the TabLayout to it, so tabs and swipe pages
 * stay in step. initViews must run first because it looks up the views used there, and the title
 * bar's left button closes the screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.MyOrderPageAdapter;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

/**
 * 我的预约
 */

public class MyOrderActivity extends BaseActivity implements AppTitle.OnLeftClickListener {
    private AppTitle titleBar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyOrderPageAdapter pageAdapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_myorder);
        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
        tabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        viewPager = (ViewPager) findViewById(R.id.mViewPager);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        titleBar.setOnTitleLeftClickListener(this);
        // Fixed mode spreads all tabs across the width instead of letting them scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        pageAdapter = new MyOrderPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pageAdapter);
        // Called after setAdapter so the tabs are filled from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onLeftClick() {
        finish();
    }

}
