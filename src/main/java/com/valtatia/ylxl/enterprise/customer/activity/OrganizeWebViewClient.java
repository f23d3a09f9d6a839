package com.valtatia.ylxl.enterprise.customer.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client of OrganizeItemActivity: links open in the same WebView (as with any client set), and
 * the loading dialog that initData shows is closed once the page has finished.
 */
class OrganizeWebViewClient extends WebViewClient {

    private final OrganizeItemActivity activity;

    OrganizeWebViewClient(OrganizeItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.dismissLoading();
    }
}
