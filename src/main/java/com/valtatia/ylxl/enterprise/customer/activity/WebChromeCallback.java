package com.valtatia.ylxl.enterprise.customer.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of ZiXunXiangQingActivity: closes the loading dialog shown before the first load
 * once the page is complete.
 */
class WebChromeCallback extends WebChromeClient {

    private final ZiXunXiangQingActivity activity;

    WebChromeCallback(ZiXunXiangQingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress == 100) {
            activity.dismissLoading();
        }
    }
}
