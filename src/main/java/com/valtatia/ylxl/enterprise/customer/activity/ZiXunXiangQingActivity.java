/*
 * Shows an article page in a WebView, with swipe-to-reload and a collect toggle. initViews reads
 * the url and content id from the extras and marks AppState as in a detail view. bindListeners
 * finds the views, enables JavaScript and loads the url. initData fills the title and the collect
 * state from the intent, so it needs the views that bindListeners found. A collect tap sends a
 * CollectRequest whose reply goes to CollectCallback. Leaving through back returns the collect
 * state as a result, and finish also pushes it to AppState when AppState asks for it.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.application.AppState;
import com.valtatia.ylxl.enterprise.customer.net.request2.CollectRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;

/**
 * 功能：资讯详情
 */
public class ZiXunXiangQingActivity extends BaseActivity implements OnRefreshListener {
    private String url;
    private String articleTitle;
    private int userId;
    private int contentId;
    private ImageButton backButton;
    ImageButton collectButton;
    private TextView titleView;
    private WebView webView;
    private SwipeRefreshLayout refreshLayout;
    private long lastClickTime;

    @Override
    protected void initViews() {
        setContentView(R.layout.zixunxiangqing_layout);
        readExtras();
    }

    private void readExtras() {
        Bundle extras = getIntent().getExtras();
        // The extras bundle must hold url and contentid; contentId is sent with every collect
        // request.
        url = extras.getString("url");
        contentId = extras.getInt("contentid");
        userId = database.getUserId();
        AppState.getInstance().setInDetail(true);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void bindListeners() {
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        collectButton = (ImageButton) findViewById(R.id.btn_right);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mprtv);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        backButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        showLoading(getString(R.string.zx_loading));
        webView = (WebView) findViewById(R.id.webView_ziXun);
        WebSettings websettings = webView.getSettings();
        websettings.setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeCallback(this));
        // The page loads as soon as the views are bound; onRefresh reloads this same url.
        webView.loadUrl(url);
    }

    /**
     * 设置标题
     */
    @Override
    protected void initData() {
        articleTitle = getIntent().getStringExtra("title");
        // Titles over 12 characters are cut to their first 12, so a 20-character title shows only
        // characters 0 to 11.
        if(articleTitle.length()>12)
        {
            articleTitle= articleTitle.substring(0, 12);
        }
        titleView.setText(articleTitle);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        collectButton.setImageResource(R.drawable.selector_shoucang);
        collectButton.setVisibility(View.VISIBLE);
        // The selected state of the collect button is the only record of whether the article is
        // collected.
        if (getIntent().getBooleanExtra("iscollect", false)) {
            collectButton.setSelected(true);//收藏
        } else {
            collectButton.setSelected(false);
        }
        collectButton.setOnClickListener(this);
    }

    private synchronized void requestCollect() {
        int isCollected = 1;// 请求collectOk：1;取消cancelCollect：2;
        showLoading(getString(R.string.zx_loading));
        // The analytics event follows the state before the request: an unselected button logs a
        // collect, a selected one logs a decollect.
        if (!collectButton.isSelected()) {
            AnalyticsEvents.trackDailyCollect(this, articleTitle);
        } else {
            AnalyticsEvents.trackDailyDecollect(this, articleTitle);
        }
        // A selected button, meaning already collected, sends 2 to cancel; an unselected one sends
        // 1.
        sendRequest(new CollectRequest(userId, contentId, collectButton.isSelected() ? 2 : isCollected,
                AppCache.StatisticsType.Info).setCallback(new CollectCallback(this)));
    }

    /**
     * 同步收藏状态
     */
    @Override
    public void finish() {
        // The button state is copied into AppState only when AppState reports that it wants the
        // result.
        if (AppState.getInstance().needCollectResult()) {
            AppState.getInstance().setCollectResult(collectButton.isSelected());
        }
        super.finish();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        // The result carries the button state, and finish then runs the AppState sync above as
        // well.
        data.putExtra("iscollect", collectButton.isSelected());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // Taps within 1000 ms of the last accepted tap are ignored. The button is also
                // made unclickable until the reply (CollectCallback).
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    collectButton.setClickable(false);// 设置不可点
                    requestCollect();
                }
                break;
            case R.id.btn_back:
                finishWithResult();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key goes the same way as the back button, so the caller always gets a
        // result.
        finishWithResult();
    }

    @Override
    public void onRefresh() {
        webView.loadUrl(url);
        // The refresh spinner is cleared right after the reload starts rather than when the page
        // finishes.
        refreshLayout.setRefreshing(false);
    }
}
