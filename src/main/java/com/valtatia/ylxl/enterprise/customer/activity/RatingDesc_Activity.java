/*
 * Shows a rating description page from a fixed address in a WebView inside a pull-to-refresh
 * layout. initData sets the address, shows a loading dialog and loads the page through bindEvents,
 * so initViews must have found the WebView first. A swipe refresh or a footer refresh reloads the
 * same address, and each installs its own WebViewClient.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

/**
 * 专家评级说明
 */
public class RatingDesc_Activity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,PullToRefreshView.FooterRefreshListener{
    private WebView webView;
    private String url;
    SwipeRefreshLayout refreshLayout;
    @Override
    public void initData() {
        url = "http://app.example:9600/enCertifiedInformation";
        showLoading(getString(R.string.loading));
        bindEvents();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        webView.loadUrl(url);
        webView.setWebViewClient(new RatingPageClient(this));
    }

    @Override
    public void initViews() {
        setContentView(R.layout.rating_desc);
        webView = (WebView) findViewById(R.id.wv_rating);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mprtv);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        ImageView iv  = (ImageView)findViewById(R.id.iv);
        // Back navigation goes through this image's own listener, which is why onClickEvent does
        // nothing.
        iv.setOnClickListener(new RatingBackClickListener(this));
    }

    public void bindEvents() {
        // The page load starts before its client is set; both refresh paths follow the same order.
        webView.loadUrl(url);
        webView.setWebViewClient(new RatingLoadClient(this));
    }

    @Override
    public void onClickEvent(View view) {

    }

    @Override
    public void onRefresh() {
        webView.loadUrl(url);
        webView.setWebViewClient(new RatingRefreshClient(this));
    }

}
