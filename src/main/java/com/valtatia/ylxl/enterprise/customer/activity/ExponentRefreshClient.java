package com.valtatia.ylxl.enterprise.customer.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Web client of EmployeeExponentActivity after a swipe refresh: links open inside the same web
 * view, and the refresh spinner stops once the page has loaded.
 */
class ExponentRefreshClient extends WebViewClient {
    private final EmployeeExponentActivity activity;

    ExponentRefreshClient(EmployeeExponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.refreshLayout.setRefreshing(false);
    }
}
