/*
 * Shows one of two web pages, chosen by the type argument, in a WebView with swipe-to-refresh, and
 * tears the WebView down when the fragment is destroyed. initView sets up the WebView, links the
 * spinner to both load progress and page finish, then loads the chosen URL; a swipe loads the
 * current URL again.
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
import android.webkit.WebViewClient;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.util.Logger;

/**
 * Description: 咨询和免费提问页面
 */
public class Data_ZiXunFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private WebView webView;
    private String currentUrl;
    private SwipeRefreshLayout refreshLayout;

    public static Data_ZiXunFragment newInstance(Bundle args) {
        Data_ZiXunFragment fragment = new Data_ZiXunFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the layout and view ids of Data_CePingFragment.
        View view = inflater.inflate(R.layout.fragment_data_ceping, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mprtv);
        webView = (WebView) view.findViewById(R.id.webview);
        return view;
    }

    /**
     * Needs arguments: type 0 loads consultUrl, type 1 loads freeQuestionUrl, and any other type
     * leaves currentUrl null.
     */
    @Override
    protected void initView(View view) {
        Bundle bundle = getArguments();
        int type = bundle.getInt("type");
        String consultUrl = bundle.getString("consultUrl");
        String freeQuestionUrl = bundle.getString("freeQuestionUrl");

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
        // Clears the cache, disk files included, on every setup.
        webView.clearCache(true);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Calls super first, then hides the spinner at 100 and shows it below that,
                // starting it only if it is not already running.
                super.onProgressChanged(view, newProgress);
                if (newProgress == 100) {
                    refreshLayout.setRefreshing(false);
                } else {
                    if (!refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(true);
                    }
                }
            }
        });

        // Page finish also hides the spinner, but only while the fragment still has an activity;
        // any exception is logged under the class name rather than thrown.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    if (!isFragmentInvalid()) {
                        refreshLayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    Logger.logErrorWithTag("Data_ZiXunFragment", e);
                }
            }
        });

        if (type == 0) {
            currentUrl = consultUrl;
        } else if (type == 1) {
            currentUrl = freeQuestionUrl;
        }
        webView.loadUrl(currentUrl);
    }

    /**
     * Loads currentUrl anew instead of calling reload() and hides the spinner at once; the
     * progress callback turns it back on while the page loads.
     */
    @Override
    public void onRefresh() {
        webView.loadUrl(currentUrl);
        refreshLayout.setRefreshing(false);
    }

    /**
     * After super, stops loading, detaches both clients, destroys the WebView and drops the
     * reference, so no method may use webView after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }
}
