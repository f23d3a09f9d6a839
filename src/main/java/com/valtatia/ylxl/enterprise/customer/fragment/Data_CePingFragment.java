/*
 * Shows one of two web pages, chosen by the type argument, in a WebView wrapped in a
 * SwipeRefreshLayout. initView configures the WebView, ties the refresh spinner to page load
 * progress, and loads the chosen URL; a swipe reloads the current page.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valtatia.ylxl.enterprise.customer.R;

/**
 * Description: 专业测评和兴趣测评
 */
public class Data_CePingFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private WebView webView;
    private SwipeRefreshLayout refreshLayout;
    private String currentUrl;

    public static Data_CePingFragment newInstance(Bundle args) {
        Data_CePingFragment fragment = new Data_CePingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_data_ceping, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mprtv);
        webView = (WebView) view.findViewById(R.id.webview);
        return view;
    }

    /**
     * Requires arguments, as newInstance sets them. Type 0 loads specialtyUrl, type 1 loads
     * interestUrl, and any other type leaves currentUrl null; a missing type reads as 0.
     */
    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        int type = bundle.getInt("type");
        String specialtyUrl = bundle.getString("specialtyUrl");
        String interestUrl = bundle.getString("interestUrl");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Clears the cache, disk files included, every time the view is set up.
        webView.clearCache(true);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        webView.setWebChromeClient(new WebChromeClient() {
            // Shows the spinner while progress is below 100 and hides it at 100; the isRefreshing
            // check avoids restarting a spinner that is already running.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    refreshLayout.setRefreshing(false);
                } else {
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(true);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        if (type == 0) {
            currentUrl = specialtyUrl;
        } else if (type == 1) {
            currentUrl = interestUrl;
        }
        webView.loadUrl(currentUrl);
    }

    /**
     * Reloads the page in place; the progress callback stops the spinner once loading reaches 100.
     */
    @Override
    public void onRefresh() {
        webView.reload();
    }
}
