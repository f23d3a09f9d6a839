/*
 * Shows a web page whose address arrives as the intent extra "url", inside a pull-to-refresh
 * layout with a title bar. initData reads the parcelable lists from the extras and initViews finds
 * the views. bindListeners then sets the title, enables JavaScript, optionally turns on zoom,
 * installs the view and chrome clients and starts the load. A refresh loads the same address
 * again.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.entity.TestDResult;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.util.ArrayList;

/**
 * Description: 结果页面
 */
public class ResultWebActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    private WebView webView;
    private AppTitle headWidget;
    private ArrayList<TestDResult> testResults;
    private ArrayList<FindDocInfo> docInfos;
    ProgressBar progressBar;
    SwipeRefreshLayout refreshLayout;

    @Override
    public void initData() {
        // getExtras returns null when the intent carries no extras, so this page must be started
        // with at least one extra.
        Bundle bundle = getIntent().getExtras();
        testResults = bundle.getParcelableArrayList("result");
        docInfos = bundle.getParcelableArrayList("docinfos");
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_resultweb);
        headWidget = (AppTitle) findViewById(R.id.resultweb_head);
        webView = (WebView) findViewById(R.id.result_web);
        progressBar = (ProgressBar) findViewById(R.id.resultweb_progress);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mprtv);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
    }

    @Override
    public void bindListeners() {
        headWidget.setTitleContent("测评结果");
        headWidget.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                // The left title button is routed to onClickEvent, which closes the page whatever
                // view it is given.
                onClickEvent(headWidget);
            }
        });

        webView.getSettings().setJavaScriptEnabled(true);
        // Only the presence of the "canZoom" extra matters, so even a false value turns zoom on.
        if (getIntent().hasExtra("canZoom")) {
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
        }
        webView.setWebViewClient(new ResultWebViewClient(this));
        webView.setWebChromeClient(new ResultChromeClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onClickEvent(View view) {
        finish();
    }

    @Override
    public void onRefresh() {
        webView.loadUrl(getIntent().getStringExtra("url"));
        // The spinner is cleared as soon as the reload starts, not when the page finishes loading.
        refreshLayout.setRefreshing(false);
    }
}
