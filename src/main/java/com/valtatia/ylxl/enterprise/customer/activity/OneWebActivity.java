/*
 * Hosts a web page in a WebView and lets that page call the app through a JavaScript bridge named
 * "wxl". start() checks the login and packs the URL, product id, optional order id and business
 * type into the intent. bindListeners() reads these back, configures the WebView, loads the URL
 * and, for One_College, records a course view. The bridge's goToPay opens the payment screen.
 * onActivityResult then either reloads the page or, for One_Test, fetches the paid test's URL
 * through payCallback. Bridge calls run on the UI thread and are ignored unless the current page's
 * host is in bridgeHosts.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.OneTestUrlRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.PostOneTestResultRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SaveCourseStatisticsRequest;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 封装统一展示的webView页面
 */
public class OneWebActivity extends BaseActivity {
    private WebView webView;
    private AppTitle titleBar;
    private ProgressBar progressBar;
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout fullViewLayout;
    private Long productId; //产品ID
    private Long orderId;   //订单ID
    private AppCache.StatisticsType businessType;   //业务类型
    /**
     * Lower-cased hosts that the bridge answers. addBridgeHost fills it from the intent URL and
     * from each payCallback URL, never from links the user follows inside the page.
     */
    private final Set<String> bridgeHosts = new HashSet<>();
    private AppTitle.OnCloseClickListener titleCloseListener = new AppTitle.OnCloseClickListener() {
        @Override
        public void onCloseClick() {
            finish();
        }
    };
    private JsonRequest.ResultListener<OneTestUrlRequest.OneTestUrlResponse> payCallback = new JsonRequest.ResultListener<OneTestUrlRequest.OneTestUrlResponse>() {
        @Override
        public void onResult(boolean success, OneTestUrlRequest.OneTestUrlResponse resp) {
            dismissLoading();
            if (success && resp.isSuccess()) {
                // The new host is recorded before loading, so bridge calls from the paid test page
                // pass isBridgeOrigin.
                addBridgeHost(resp.dataUrl);
                webView.loadUrl(resp.dataUrl);
            } else {
                showToast(resp.message);
            }
        }
    };


    public static void start(BaseActivity activity, Long productId, String url, Long orderId, AppCache.StatisticsType type) {
        try {
            // A login without a yxlUserId is treated as expired; the throw jumps to the catch
            // block below.
            if (TextUtils.isEmpty(AppPreferences.getInstance().getLoginUser().userInfo.yxlUserId)) {
                throw new RuntimeException("无yxlUserId");
            }
            Intent intent = new Intent(activity, OneWebActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("wxlProductionId", productId);
            // Null and 0 both mean no order, so the extra is left out and bindListeners keeps
            // orderId null.
            if (orderId != null && 0 != orderId) {
                intent.putExtra("orderId", orderId);
            }
            // The type is stored by enum name and bindListeners turns it back with valueOf. A null
            // type throws here and takes the logout path.
            intent.putExtra("business", type.name());
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception raised above, not only the missing-id case, logs the user out, sends
            // them to login and closes the calling screen.
            MyApplication.getInstance().logout(false);
            ToastUtil.showOnUiThread("登陆已过期，请重新登陆");
            LoginActivity.start(activity);
            activity.finish();
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_one_web);
        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mprtv);
        webView = (WebView) findViewById(R.id.webview);
        fullViewLayout = (FrameLayout) findViewById(R.id.fl_webVideo_fullView);
        if (SongPlayService.isPlaying()) {
            stopService(new Intent(this, SongPlayService.class));
        }
    }

    @Override
    public void finish() {
        if (webView != null) {
            webView.loadUrl("");
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's own history and leaves the activity only when there is
        // none. The title's left button routes here too.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void bindListeners() {
        Intent intent = getIntent();
        // valueOf throws if the extra is missing or is not a StatisticsType name.
        businessType = AppCache.StatisticsType.valueOf(intent.getStringExtra("business"));
        // Without the extra, productId becomes 0 rather than null, so later unboxing of productId
        // does not fail.
        productId = intent.getLongExtra("wxlProductionId", 0);
        String url = intent.getStringExtra("url");
        addBridgeHost(url);
        // orderId stays null unless start() received a non-zero order id. finshTest sends whatever
        // is here, null included, until a One_Test payment sets it.
        if (intent.hasExtra("orderId")) {
            orderId = intent.getLongExtra("orderId", 0);
        }
        titleBar.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                onBackPressed();
            }
        });
        //初始化刷新
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                webView.reload();
            }
        });
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        //允许第三方Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        //初始化设置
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
        // LOAD_NO_CACHE plus clearCache(true) means each load fetches from the network, even
        // though app cache and DOM storage are enabled.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.clearCache(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        //添加绑定到js的接口
        webView.addJavascriptInterface(new JsBridge(), "wxl");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    super.onPageFinished(view, url);
                    // Ends the swipe spinner started by onRefresh once any page finishes.
                    refreshLayout.setRefreshing(false);
                } catch (Exception e) {
                    Logger.logErrorWithTag("OneWebActivity", e);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.logWarnTagged("OneWebActivity", url);
                // Returns true for every URL, so the WebView never navigates on its own. tel:
                // links go to the dialer. Anything else is loaded here and also shows the close
                // button, so the user can leave from a deeper page. Empty URLs are dropped.
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        titleBar.setTitleCloseVisible(true);
                        titleBar.setOnTitleCloseClickListener(titleCloseListener);
                        view.loadUrl(url);
                        // Shows the progress bar again, since onProgressChanged hides it at 100.
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });
        ChromeClient client = new ChromeClient();
        webView.setWebChromeClient(client);
        //设置url地址
        webView.loadUrl(url);

        // 根据不同的业务统计
        switch (businessType) {
            // Only course pages are counted. enqueue sends the statistic without any callback.
            case One_College:
                // 记录课程的统计
                SaveCourseStatisticsRequest statRequest = new SaveCourseStatisticsRequest(AppPreferences.getInstance().getUserId(), productId);
                statRequest.enqueue();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回刷新页面
        if (WeiCoursePayForActivity.isPayRequest(requestCode) && WeiCoursePayForActivity.isPaySuccess(requestCode, resultCode, data)) {
            switch (businessType) {
                case One_College:
                    // The null and finishing checks skip the reload when the page is already
                    // closing.
                    if (webView != null && !isFinishing()) {
                        webView.reload();
                    }
                    showToast("支付成功");
                    break;
                case One_Test:
                    // For a test, the order id comes from the payment result and replaces the one
                    // from the intent. Together with productId it asks the server for the test
                    // URL, which payCallback then loads.
                    orderId = WeiCoursePayForActivity.parseOrderId(requestCode, resultCode, data);
                    if (orderId != null) {
                        OneTestUrlRequest request = new OneTestUrlRequest((long) orderId, (long) productId);
                        sendRequest(request.setCallback(payCallback), true, "加载中...", false);
                    } else {
                        showToast("数据异常，请与我们联系");
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * webview清理缓存的方法
     */
    public static void clearCookies(Context context) {
        // createInstance must run before CookieSyncManager.getInstance() on the pre-Lollipop
        // branch, which is why this otherwise unused variable exists.
        @SuppressWarnings("unused")
        CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        // CookieManager is process-wide, so this clears cookies for every WebView in the app. It
        // uses removeAllCookies plus flush on Lollipop and later, and removeAllCookie plus sync
        // before that; all web storage is deleted afterwards.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
        WebStorage.getInstance().deleteAllData();

    }


    @Override
    protected void onDestroy() {
        // Each time this screen is destroyed, the app's WebView cookies and web storage are wiped,
        // so the next page starts without an earlier session.
        clearCookies(this);
        super.onDestroy();
    }

    private void addBridgeHost(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Hosts are lower-cased in Locale.US so that letter-case differences still match and
            // the result does not depend on the device locale.
            String host = Uri.parse(url).getHost();
            if (host != null) {
                bridgeHosts.add(host.toLowerCase(Locale.US));
            }
        }
    }

    private boolean isBridgeOrigin() {
        // Uses the URL the WebView is currently showing. No page, or a URL without a host, gives
        // false, so the bridge call is dropped.
        String current = webView != null ? webView.getUrl() : null;
        if (TextUtils.isEmpty(current)) {
            return false;
        }
        String host = Uri.parse(current).getHost();
        return host != null && bridgeHosts.contains(host.toLowerCase(Locale.US));
    }


    private class JsBridge {
        @JavascriptInterface
        public void goToPay(String params) {
            try {
                // JavaScript interface calls do not arrive on the UI thread, so parsing happens
                // here and the UI work is posted. Bad JSON or a missing price or name key is only
                // logged.
                final JSONObject jsonObject = new JSONObject(params);
                Logger.logWarnTagged("OneWebActivity", "支付参数:" + params);
                // Rounds the price to the nearest whole number: 19.5 becomes 20 and 19.49 becomes
                // 19.
                final long price = Math.round(jsonObject.getDouble("price"));
                final String name = jsonObject.getString("name");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The origin check runs inside the posted Runnable because WebView methods
                        // such as getUrl() must be called on the UI thread.
                        if (!isBridgeOrigin()) {
                            return;
                        }
                        String title = "";
                        // The title is prefixed by business type; any other type passes an empty
                        // title.
                        switch (businessType) {
                            case One_College:
                                title = "课程-" + name;
                                break;
                            case One_Test:
                                title = "专业测评-" + name;
                                break;
                            default:
                                break;
                        }
                        WeiCoursePayForActivity.start(OneWebActivity.this, String.valueOf(productId), title, price, businessType);
                    }
                });
            } catch (JSONException e) {
                Logger.logErrorWithTag("OneWebActivity", e);
            }
        }

        @JavascriptInterface
        public void finshTest(final String result) {
            Logger.logWarnTagged("oneWeb", result);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isBridgeOrigin()) {
                        return;
                    }
                    // Sends the page's result string with the current productId and orderId. No
                    // callback is set, so the response is not handled here.
                    PostOneTestResultRequest request = new PostOneTestResultRequest(database.getUserId(), productId, orderId, result);
                    sendRequest(request, false, null, false);
                }
            });
        }

        // 用来提供用户的信息,4.4以后才可使用
        @JavascriptInterface
        public void getUser() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // javascript:onWXLUserResult(userId)
                    if (!isBridgeOrigin()) {
                        return;
                    }
                    // The id is placed as it is inside a double-quoted JavaScript string passed to
                    // onWXLUserResult.
                    String userId = database.getLoginUser().userInfo.yxlUserId;
                    webView.evaluateJavascript("javascript:onWXLUserResult(\"" + userId + "\")", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // The value returned by the script goes to handleResult, which does
                            // nothing with it.
                            handleResult(s);
                        }

                        public void handleResult(String s) {

                        }
                    });
                }
            });

        }
    }


    public class ChromeClient extends WebChromeClient {

        /**
         * customView and its callback hold the fullscreen video shown in fullViewLayout. A
         * non-null customView means fullscreen is currently showing.
         */
        private WebChromeClient.CustomViewCallback customViewCallback;
        private View loadingView;
        private View customView;

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden instead of updated; only shouldOverrideUrlLoading makes it
            // visible again.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title bar follows the page title.
            titleBar.setTitleContent(title);
        }

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            // Entering fullscreen forces landscape and hides the WebView. A second request while a
            // view is already shown is refused at once through its own callback.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.INVISIBLE);
            if (customView != null) {
                callback.onCustomViewHidden();
            } else {
                fullViewLayout.addView(view);
                customView = view;
                customViewCallback = callback;
                fullViewLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onHideCustomView() {
            // Acts only while a view is showing. It restores portrait, removes the view, tells the
            // WebView through the saved callback, and shows the WebView again.
            if (customView != null) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                customView.setVisibility(View.GONE);
                fullViewLayout.removeView(customView);
                customView = null;
                fullViewLayout.setVisibility(View.GONE);
                customViewCallback.onCustomViewHidden();
                webView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public View getVideoLoadingProgressView() {
            // Inflated on first request and reused afterwards.
            if (loadingView == null) {
                loadingView = LayoutInflater.from(OneWebActivity.this).inflate(R.layout.view_web_video_progress, null);
            }
            return loadingView;
        }


    }
}
