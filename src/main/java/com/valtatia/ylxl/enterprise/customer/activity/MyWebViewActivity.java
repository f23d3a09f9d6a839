/*
 * Hosts a WebView page opened through start, whose extras set the URL, title source, share data,
 * comment source id, in-page back behaviour and an optional second link. bindListeners reads these
 * extras and configures the WebView. It installs a WebViewClient that keeps same-host links
 * inside, and a CustomWebChromeClient for progress, title and fullscreen video. The page calls
 * back through the jsObj bridge to open the comment bar, open a doctor screen or report a result,
 * and a submitted comment goes to the page's saveComment function. Back handling unwinds
 * fullscreen video, then the comment bar, then history, and otherwise finishes.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.util.AnimationHelper;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.ShareHelper;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.net.request2.SaveIntHitRequest;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.FocusEdittext;
import com.valtatia.ylxl.enterprise.customer.widget.ShareDialog;

public class MyWebViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnFocusChangeListener, AppTitle.OnCloseClickListener, AppTitle.OnLeftClickListener, AppTitle.OnRightImageClickListener {

    private WebView webView;
    /**
     * The page currently shown; onPageFinished overwrites it with each loaded URL, so a swipe
     * refresh reloads that page rather than the first one.
     */
    private String url;
    private String shareUrl;
    private String title;
    /**
     * When true the page's HTML title fills the title bar; when false the title extra is shown
     * instead.
     */
    private boolean isGetHtmlTitle;
    private SwipeRefreshLayout refreshLayout;
    private ProgressBar progressBar;
    private AppTitle titleBar;
    /**
     * True while the comment bar is open; the back key and the left title button check it before
     * any history step.
     */
    private boolean commentShowing = false;
    private FocusEdittext commentEdit;
    private RelativeLayout commentLayout;
    private InputMethodManager inputMethodManager;
    private FrameLayout rootLayout;
    private Button cancelButton;
    private Button okButton;
    /**
     * Comment source id from the "sourseId" extra; 0 hides the comment bar, and any other value is
     * sent with each comment to saveComment.
     */
    private int sourceId;
    /**
     * Non-null only while a fullscreen video view is shown; customViewCallback is the matching
     * callback that must be told when that view is hidden.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private CustomWebChromeClient chromeClient;
    private String shareTitle;
    private String shareDescription;
    private ShareDialog shareDialog = null;
    /**
     * Comes from the "isShutDown" extra. It enables stepping back through WebView history and
     * shows a close button once the user follows an in-site link.
     */
    private boolean closeOnBack;
    /**
     * Optional link opened in a new instance of this screen from the "简介" title text.
     */
    private String rightUrl;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_mywebview);
        titleBar = (AppTitle)findViewById(R.id.mAppTitle);
        progressBar = (ProgressBar)findViewById(R.id.progress);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.mprtv);
        webView = (WebView)findViewById(R.id.webview);
        commentEdit = (FocusEdittext)findViewById(R.id.et_comment);
        commentLayout = (RelativeLayout)findViewById(R.id.rl_pinglun);
        rootLayout = (FrameLayout)findViewById(R.id.ll_rootview);
        cancelButton = (Button)findViewById(R.id.btn_cancle);
        okButton = (Button)findViewById(R.id.btn_ok);
        fullscreenContainer = (FrameLayout)findViewById(R.id.fl_webVideo_fullView);
    }

    /**
     * Keys written here must match those read in bindListeners, including the spellings "sourseId"
     * and "isShutDown". rightUrl is added only when non-empty, so an empty value reads back as
     * null.
     */
    public static void start(Context context, String url, String shareUrl, boolean isGetHtmlTitle, String title, String shareTitle, String shareDescription, int souceId, boolean shutDown, String rightUrl) {
        Intent intent = new Intent(context, MyWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("isGetHtmlTitle", isGetHtmlTitle);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("shareDescription", shareDescription);
        intent.putExtra("title", title);
        intent.putExtra("sourseId", souceId);
        intent.putExtra("isShutDown", shutDown);
        if (!TextUtils.isEmpty(rightUrl)) {
            intent.putExtra("rightUrl", rightUrl);
        }
        context.startActivity(intent);
    }

    @SuppressLint("JavascriptInterface")
    @Override
    protected void bindListeners() {
        // Defaults when an extra is missing: HTML title on, source id 0, close-on-back off.
        url = getIntent().getStringExtra("url");
        shareUrl = getIntent().getStringExtra("shareUrl");
        title = getIntent().getStringExtra("title");
        shareTitle = getIntent().getStringExtra("shareTitle");
        shareDescription = getIntent().getStringExtra("shareDescription");
        isGetHtmlTitle = getIntent().getBooleanExtra("isGetHtmlTitle", true);
        sourceId = getIntent().getIntExtra("sourseId", 0);
        closeOnBack = getIntent().getBooleanExtra("isShutDown", false);
        rightUrl = getIntent().getStringExtra("rightUrl");
        inputMethodManager = (InputMethodManager) commentEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The share icon and its listener are set only when there is a share URL.
        if (!TextUtils.isEmpty(shareUrl)) {
            titleBar.setTitleRightBackgroundResourceId(R.drawable.share_title);
            titleBar.setOnTitleRightImageListener(this);
        }
        if (sourceId == 0) {
            commentLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(rightUrl)) {
            titleBar.setTitleTextRightAndVisible("简介", true);
            titleBar.setOnTitleRightClickListener(new AppTitle.OnRightClickListener() {

                @Override
                public void onRightClick() {
                    start(MyWebViewActivity.this, rightUrl, null, true, null, null, null, 0, true, null);
                }
            });
        }
        titleBar.setOnTitleLeftClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light, android.R.color.holo_green_light);

        // setAcceptThirdPartyCookies exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Clears the cache, disk files included, before the first load, so each screen starts
        // without cached resources.
        webView.clearCache(true);
        // 增加JS交互对象
        webView.addJavascriptInterface(new JsInterface(), "jsObj");//js调用activity传递的类名

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    super.onPageFinished(view, url);
                    // Records the finished URL for onRefresh and ends the swipe spinner; any
                    // exception here is logged rather than thrown.
                    MyWebViewActivity.this.url = url;
                    refreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    Logger.logErrorWithTag("MyWebViewActivity", e);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Compares the link's host with the host of the URL the screen was started with,
                // not the current page's host. A link on that same host loads here, while tel:
                // links and other hosts open through ACTION_VIEW in another app. An empty URL does
                // nothing.
                if (!TextUtils.isEmpty(url)) {
                    //点击拨打电话，其他站点的链接交给系统打开
                    if (url.startsWith("tel:") || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra("url")).getHost())) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        // On an in-site navigation with closeOnBack set, a close button appears so
                        // the user can leave without stepping back through every page.
                        if (closeOnBack) {
                            titleBar.setTitleCloseVisible(true);
                            titleBar.setOnTitleCloseClickListener(MyWebViewActivity.this);
                        }
                        view.loadUrl(url);
                        // The bar is shown again for the new load; onProgressChanged hides it at
                        // 100.
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                // Returning true for every URL means the WebView never loads a link by itself; the
                // same-host case is loaded explicitly above.
                return true;
            }
        });
        chromeClient = new CustomWebChromeClient();
        webView.setWebChromeClient(chromeClient);
        //解决弹框问题
        if (!isGetHtmlTitle) {
            // With HTML titles off, the fixed title is set once here and onReceivedTitle leaves it
            // alone.
            titleBar.setTitleContent(title);
        }
        // Loads the start URL after both clients are set, so they already handle the first load.
        webView.loadUrl(url);

        commentEdit.setOnFocusChangeListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. In order, it leaves fullscreen video, then closes the comment
        // bar, then steps back in history only when closeOnBack is set and history exists, and
        // otherwise finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasCustomView()) {
                exitFullscreen();
            } else if (commentShowing) {
                hideCommentBox();
                commentShowing = false;
                commentLayout.setVisibility(View.GONE);
            } else if (webView.canGoBack() && closeOnBack) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_cancle:
                hideCommentBox();
                break;
            case R.id.btn_ok:
                final String comment = commentEdit.getText().toString().trim();
                // An empty trimmed comment shows a prompt and nothing is sent. Otherwise
                // backslashes are escaped first, then single quotes and line breaks, so the text
                // stays one single-quoted JavaScript string; escaping backslashes last would
                // double the ones just added. Example: it's becomes it\'s.
                if (TextUtils.isEmpty(comment)) {
                    ToastUtil.showText(this, "请填写评论");
                } else {
                    // 转义后再拼入JS字符串字面量
                    final String escapedComment = comment.replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r");
                    // Calls the page's saveComment with the user id, sourceId, the escaped comment
                    // and a literal '1'.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // 调用Js中的方法
                            webView.loadUrl("javascript:saveComment('" + database.getUserId() + "','" + sourceId + "','" + escapedComment + "','1')");
                            // Closing the box, clearing the text and the success toast follow
                            // right after the call is issued, without any reply from the page.
                            hideCommentBox();
                            commentEdit.setText(null);
                            ToastUtil.showText(MyWebViewActivity.this, "评论成功");
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the last finished URL and stops the spinner at once; onPageFinished also stops
        // it.
        webView.loadUrl(url);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLeftClick() {
        // Same order as the back key without the fullscreen step; hideCommentBox already clears
        // commentShowing.
        if (commentShowing) {
            hideCommentBox();
        } else if (webView.canGoBack() && closeOnBack) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onCloseClick() {
        finish();

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Losing focus closes the bar and the keyboard, so tapping elsewhere dismisses the comment
        // box.
        if (!hasFocus) {
            hideCommentBox();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes this WebView and the WebView timers paused in onPause.
        webView.onResume();
        webView.resumeTimers();
        // Forces portrait unless the screen is in landscape, which onShowCustomView requests for
        // fullscreen video.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);     //    强制为竖屏
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
        // pauseTimers pauses layout, parsing and JavaScript timers for all WebViews in the
        // process, not only this one.
        webView.pauseTimers();
    }

    @Override
    public void onRightImageClick() {
        // The dialog is built on the first tap and reused after that; a failed share shows its
        // reason, and a successful one does nothing.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, getScreenWidth());
            shareDialog.setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure(String reason) {
                    ToastUtil.showText(MyWebViewActivity.this, reason);
                }
            });
        }
        shareDialog.share(shareTitle, shareDescription, shareUrl, "");
    }

    private class JsInterface {

        // 和js定义的JS调用Java的名字。
        @JavascriptInterface
        public void HtmlcallComment(String commentType) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Opens the comment bar, focuses the edit box, shows the keyboard and slides
                    // the bar up.
                    commentShowing = true;
                    commentLayout.setVisibility(View.VISIBLE);
                    commentEdit.setFocusable(true);
                    commentEdit.setFocusableInTouchMode(true);
                    commentEdit.requestFocus();
                    inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    commentLayout.setAnimation(AnimationHelper.createSlideUpAnimation());
                    Logger.logInfo("js抵用弹框");
                }
            });
        }

        @JavascriptInterface
        public void HtmlskeeperDetail(final String skeeperId) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // A non-numeric id makes Integer.parseInt throw NumberFormatException on the
                    // UI thread.
                    DoctorDetailActivity.start(MyWebViewActivity.this, Integer.parseInt(skeeperId));
                }
            });
        }

        @JavascriptInterface
        public void Result(String resultCode, String message) {
            // Sends the page's result code and message with the user id in a SaveIntHitRequest;
            // unlike the other bridge methods it does not post to the UI thread.
            sendRequest(new SaveIntHitRequest(database.getUserId(), resultCode, message), false, null, true);
        }
    }

    /**
     * Hides the keyboard through the edit box's window token, then clears the flag and hides the
     * bar.
     */
    private void hideCommentBox() {
        inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
        commentShowing = false;
        commentLayout.setVisibility(View.GONE);
    }


    /**
     * True while a fullscreen video view is attached.
     */
    public boolean hasCustomView() {
        return customView != null;
    }

    /**
     * Drives the progress bar, the title bar and fullscreen video for the page.
     */
    public class CustomWebChromeClient extends WebChromeClient {
        private View loadingView;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden; any lower value only updates it, and
            // shouldOverrideUrlLoading makes it visible again for the next load.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Applies the page title only when the HTML title is wanted.
            if (isGetHtmlTitle) {
                titleBar.setTitleContent(title);
            }
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // Landscape is requested and the WebView hidden before the duplicate check; a second
            // request while a view is already shown is then refused through its callback.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.INVISIBLE);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The video view goes into the fullscreen container and is kept with its callback, so
            // onHideCustomView can undo this.
            fullscreenContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            fullscreenContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            // Nothing to undo when no fullscreen view is shown, so a second call returns at once.
            if (customView == null)
                return;

            // Restores portrait, removes and forgets the view, tells the page the view is hidden,
            // and shows the WebView again.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            customView.setVisibility(View.GONE);
            fullscreenContainer.removeView(customView);
            customView = null;
            fullscreenContainer.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            // Show the content view.
            webView.setVisibility(View.VISIBLE);
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated once on the first request and reused afterwards.
            if (loadingView == null) {
                loadingView = LayoutInflater.from(MyWebViewActivity.this).inflate(R.layout.view_web_video_progress, null);
            }
            return loadingView;
        }
    }

    public void exitFullscreen() {
        // Runs the same teardown as when the page ends fullscreen itself, then requests portrait.
        chromeClient.onHideCustomView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the fullscreen views, stops loading and detaches both clients before destroy, so
        // no callbacks reach the finishing activity; the field is then set to null.
        fullscreenContainer.removeAllViews();
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }
}
