package com.valtatia.ylxl.enterprise.customer.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client of RatingDesc_Activity's swipe refresh: stops the refresh spinner once the page has
 * finished.
 */
class RatingRefreshClient extends WebViewClient {

    private final RatingDesc_Activity activity;

    RatingRefreshClient(RatingDesc_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.refreshLayout.setRefreshing(false);
    }
}
