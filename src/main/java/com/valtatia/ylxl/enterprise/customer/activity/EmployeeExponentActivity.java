/*
 * Shows a report web page in a WebView, with the title, URL and close button picked by the integer
 * "report" extra. initViews sets the layout, bindListeners looks up the views and wires refresh
 * and close, and initData reads the extras, shows the loading indicator and calls setupViews.
 * setupViews needs those views already found. Swipe-to-refresh reloads the same URL, and the back
 * button walks the WebView history before leaving.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;

public class EmployeeExponentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    WebView webView;
    private TextView titleView;
    private ImageButton backButton;
    private String yaliUrl;
    private String mentalUrl;
    SwipeRefreshLayout refreshLayout;

    private int reportType = -1;
    private String url;
    private String title;
    private Button closeButton;

    @Override
    public void initViews() {
        setContentView(R.layout.item_expoenet);
    }

    @Override
    public void initData() {
        yaliUrl = getIntent().getStringExtra("yaliurl");
        mentalUrl = getIntent().getStringExtra("xinliurl");
        showLoading(getString(R.string.loading));
        // A missing extra gives 0, which selects the branch that appends a suffix to the "title"
        // extra; the -1 initializer is replaced here.
        reportType = getIntent().getIntExtra("report", 0);
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        setupViews();
    }

    @Override
    public void bindListeners() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_back);
        webView = (WebView) findViewById(R.id.webview);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mprtv);
        closeButton= (Button) findViewById(R.id.ib_shutdown);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        closeButton.setOnClickListener(new CloseClickListener(this));
    }

    public void setupViews() {
        // Only reports 5, 6 and 0 show the close button. Values 1 to 4 only set a fixed title, and
        // any other value keeps the layout's title.
        if (reportType == 5) {
            titleView.setText("压力指数分析报告");
            closeButton.setVisibility(View.VISIBLE);
        } else if (reportType == 6) {
            titleView.setText("心理健康指数分析报告");
            closeButton.setVisibility(View.VISIBLE);
        } else if (reportType == 1) {
            titleView.setText("心理测评统计");
        } else if (reportType == 2) {
            titleView.setText("心理咨询统计");
        }
        else if (reportType==3){
            titleView.setText("心理资讯统计");
        }
        else if (reportType==4){
            titleView.setText("聆听心灵统计");
        }else if(reportType==0){
            titleView.setText(title+"报告");
            closeButton.setVisibility(View.VISIBLE);
        }
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        // Reports 5 and 6 load the two dedicated URL extras; every other value, including 0, loads
        // the "url" extra.
        if (reportType == 5) {
            webView.loadUrl(yaliUrl);
        } else if (reportType == 6) {
            webView.loadUrl(mentalUrl);
        } else {
            webView.loadUrl(url);
        }
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new ExponentWebViewClient(this));
        webView.setOnKeyListener(new BackKeyListener(this));

    }

    @Override
    public void onClickEvent(View view) {
        if (view == backButton) {
            // The page history is walked first, so the back button closes the screen only once the
            // first loaded page is showing.
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRefresh() {
        if (reportType == 5) {
            webView.loadUrl(yaliUrl);
        } else if (reportType == 6) {
            webView.loadUrl(mentalUrl);
        } else {
            webView.loadUrl(url);
        }
        // From the first refresh on, ExponentRefreshClient replaces the client set in setupViews
        // for this and later loads.
        webView.setWebViewClient(new ExponentRefreshClient(this));

    }
}
