/*
 * Shows a report page in a WebView loaded from the URL passed in the start intent. Pull-to-refresh
 * reloads that URL, and the back arrow steps through the WebView history before it closes the
 * screen. Links to another host, and tel: links, go to the system; links on the same host load in
 * place. Page script reaches the "jsObj" bridge: share turns a base64 image into a JPEG on a
 * background task and then opens a share dialog that later calls reuse, and showReport opens a
 * history screen. Bridge methods are not called on the UI thread, so each one posts its work
 * through runOnUiThread.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.BitmapUtils;
import com.valtatia.ylxl.enterprise.customer.util.ShareHelper;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.ShareDialog;

import java.io.ByteArrayInputStream;
import java.io.File;

public class TestSimpleReportActivity extends BaseActivity {
    private AppTitle titleBar;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private WebView webView;

    private ShareDialog shareDialog;
    /**
     * Set while a share image task is pending, so repeated share calls from the page start only
     * one task; showShareDialog clears it.
     */
    private ShareImageTask shareTask;
    /**
     * Path of the saved JPEG; while it is set and the file exists, saveImage returns it instead of
     * decoding again.
     */
    private String imagePath;

    private String currentUrl;
    private String shareUrl;
    private String shareTitle;
    /**
     * Becomes 0 when the start intent has no "resultId" extra.
     */
    private long resultId;

    /**
     * Installed on the title bar only after the first navigation within the same host, which is
     * also when the close button is shown.
     */
    private AppTitle.OnCloseClickListener closeListener = new AppTitle.OnCloseClickListener() {
        @Override
        public void onCloseClick() {
            finish();
        }
    };

    /**
     * The extra keys here must match the ones read back in initData.
     */
    public static void start(BaseActivity activity, String currentUrl, String shareUrl, String shareTitle, long resultId) {
        Intent intent = new Intent(activity, TestSimpleReportActivity.class);
        intent.putExtra("currentUrl", currentUrl);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("resultId", resultId);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_test_simple_report);
        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mprtv);
        webView = (WebView) findViewById(R.id.webview);
    }

    @Override
    protected void initData() {
        currentUrl = getIntent().getStringExtra("currentUrl");
        shareUrl = getIntent().getStringExtra("shareUrl");
        shareTitle = getIntent().getStringExtra("shareTitle");
        resultId = getIntent().getLongExtra("resultId", 0);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.loadUrl(currentUrl);
                // The spinner is cleared at once rather than after the load, and onPageFinished
                // clears it again.
                refreshLayout.setRefreshing(false);
            }
        });
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportMultipleWindows(false);
        settings.setAllowContentAccess(true);
        settings.setAppCacheEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setBlockNetworkImage(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Clears the cache, disk files included, before the first load, so the first page is not
        // served from an older cached copy even though the app cache is enabled.
        webView.clearCache(true);
        titleBar.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                if (webView.canGoBack()) {
                    webView.goBack();
                }else{
                    finish();
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                refreshLayout.setRefreshing(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    // Any link whose host differs from the host of currentUrl leaves the WebView.
                    // For example, a link on the report's own host loads in place, while a link to
                    // another site or a tel: number opens through an ACTION_VIEW intent.
                    if (url.startsWith("tel:") || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(currentUrl).getHost())) {
                        Intent telIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        startActivity(telIntent);
                        return true;
                    }
                    titleBar.setTitleCloseVisible(true);
                    titleBar.setOnTitleCloseClickListener(closeListener);
                    // A same-host page loads in this WebView, and the progress bar is shown again
                    // until onProgressChanged reaches 100.
                    view.loadUrl(url);
                    progressBar.setVisibility(View.VISIBLE);
                    return true;
                }
                // An empty URL is consumed; returning true stops the WebView from loading it.
                return true;
            }
        });
        webView.setWebChromeClient(new ReportChromeClient());

        // Page script calls these methods under the name "jsObj", for example jsObj.share(...).
        webView.addJavascriptInterface(new JsBridge(), "jsObj");
        webView.loadUrl(currentUrl);
    }

    private class JsBridge {
        @JavascriptInterface
        public void share(String shareTitle, String shareDesc, String shareUrl, String shareImage) {
            // After the first share, the existing dialog is reused with the saved imagePath. The
            // title, description and URL arguments from the page are not passed on; only
            // shareImage feeds the first save.
            if (shareDialog != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        shareDialog.share("", "", "", imagePath);
                    }
                });
            } else {
                final String image = shareImage;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The check and assignment both run on the UI thread, so two quick share
                        // calls run one after the other and only the first starts a task.
                        if (shareTask == null) {
                            shareTask = new ShareImageTask();
                            shareTask.execute(image);
                        }
                    }
                });
            }
        }

        @JavascriptInterface
        public void showReport(final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Passes the URL from the page together with the share URL, title and result
                    // id this screen was started with.
                    TestHistoryWebViewActivity.open(TestSimpleReportActivity.this,url,shareUrl,true,null,shareTitle,resultId);
                }
            });
        }
    }

    private class ReportChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // A fixed title string replaces whatever title the page reports.
            titleBar.setTitleContent("我的测评结果");
        }
    }

    /**
     * onPreExecute shows the loading dialog on the UI thread, saveImage runs in the background,
     * and onPostExecute opens the share dialog with the returned path.
     */
    private class ShareImageTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            return saveImage(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showShareDialog(result);
        }

        @Override
        protected void onPreExecute() {
            showLoading("准备中...");
        }

        protected String saveImage(String... params) {
            String base64 = params[0];
            if (TextUtils.isEmpty(imagePath) || (!new File(imagePath).exists())) {
                // The input is expected as a data URL such as "data:image/jpeg;base64,...": the
                // part after the first comma is the base64 payload, so input without a comma fails
                // at index 1.
                byte[] bytes = Base64.decode(base64.split(",")[1], Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
                Bitmap bitmap = BitmapFactory.decodeStream(bais);
                // The file is named by the current time in milliseconds, which gives each save its
                // own name under the picture storage directory.
                String picPath = AppCache.StorageDir.PIC.toString() + System.currentTimeMillis() + ".jpg";
                imagePath = BitmapUtils.saveBitmapAsJpeg(bitmap, picPath);
            }
            return imagePath;
        }

        protected void showShareDialog(String filePath) {
            // The dialog opens only while the loading dialog from onPreExecute is still showing.
            if (loadingDialog.isShowing()) {
                dismissLoading();
                // The dialog and its toast callbacks are created once and kept in the field that
                // the share bridge method checks.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(TestSimpleReportActivity.this, getScreenWidth());
                    shareDialog.setCallback(new ShareHelper.ShareCallback() {
                        @Override
                        public void onSuccess() {
                            showToast("分享成功");
                        }

                        @Override
                        public void onFailure(String errMsg) {
                            showToast(errMsg);
                        }
                    });
                }
                // imagePath is the same value that saveImage returned as filePath.
                shareDialog.share("", "", "", imagePath);
                shareTask = null;
            }
        }
    }
}
