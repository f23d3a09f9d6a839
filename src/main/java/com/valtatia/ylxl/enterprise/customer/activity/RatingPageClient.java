package com.valtatia.ylxl.enterprise.customer.activity;

import android.webkit.WebViewClient;

/**
 * Page client that RatingDesc_Activity sets after a footer pull: with a client set, links open in
 * the same WebView.
 */
class RatingPageClient extends WebViewClient {

    RatingPageClient(RatingDesc_Activity activity) {
    }
}
