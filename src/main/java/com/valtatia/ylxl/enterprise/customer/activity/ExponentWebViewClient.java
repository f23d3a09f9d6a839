package com.valtatia.ylxl.enterprise.customer.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * First web client of EmployeeExponentActivity: links open inside the same web view, and the
 * loading dialog shown in initData closes once a page has loaded.
 */
class ExponentWebViewClient extends WebViewClient {
    private final EmployeeExponentActivity activity;

    ExponentWebViewClient(EmployeeExponentActivity activity) {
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
        activity.dismissLoading();
    }
}
