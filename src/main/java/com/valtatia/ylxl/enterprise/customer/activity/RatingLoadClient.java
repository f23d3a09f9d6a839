package com.valtatia.ylxl.enterprise.customer.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Page client of RatingDesc_Activity's first load: closes the loading dialog that initData shows
 * once the page has finished.
 */
class RatingLoadClient extends WebViewClient {

    private final RatingDesc_Activity activity;

    RatingLoadClient(RatingDesc_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.dismissLoading();
    }
}
