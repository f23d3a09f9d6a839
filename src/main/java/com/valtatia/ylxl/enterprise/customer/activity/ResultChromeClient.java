package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of ResultWebActivity: shows the load progress in its progress bar and hides the bar
 * when the page is complete.
 */
class ResultChromeClient extends WebChromeClient {

    private final ResultWebActivity activity;

    ResultChromeClient(ResultWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        activity.progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
    }
}
