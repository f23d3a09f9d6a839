package com.valtatia.ylxl.enterprise.customer.activity;

import android.webkit.WebViewClient;

/**
 * Page client of ResultWebActivity: with a client set, links open in the same WebView.
 */
class ResultWebViewClient extends WebViewClient {

    ResultWebViewClient(ResultWebActivity activity) {
    }
}
