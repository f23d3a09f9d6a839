/*
 * Shows one information article in a WebView and adds a native bar for comments, likes and
 * favourites, plus a share button in the title bar. The start methods put the article id, its type
 * and an optional URL and favourite flag into the intent; initData reads them, sends the
 * like/comment and favourite-state requests for commentable types, and then either loads the given
 * URL or asks the server for it. Server replies come back through the ResultListener fields, which
 * update the bar's views and the shared fields infoId, infoType and shareData. Pages can call back
 * through the JsBridge object, which may switch the screen to a different article.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.AnimationHelper;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.Md5Util;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtils;
import com.valtatia.ylxl.enterprise.customer.util.ShareHelper;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.net.request.DownloadRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CollectRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.GetCollectsStateRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.InformationDetailRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.PraiseCommentRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SaveCommentRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SavePraiseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ShareDataRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.ShareDataBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.ShareDialog;

import java.io.File;

/**
 * The activity is the listener for pull-to-refresh and for the title bar's close, back and
 * share-image clicks; other view clicks are told apart by id in onClickEvent.
 */
public class MyXinLiDayWebViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        AppTitle.OnCloseClickListener, AppTitle.OnLeftClickListener, AppTitle.OnRightImageClickListener {
    private WebView webView;
    private AppTitle titleBar;
    private ProgressBar loadingBar;
    /**
     * Starts as the intent value, or -1 if none was passed; RecommendInfo replaces it when the
     * page opens another article.
     */
    private long infoId;

    /**
     * Filled only by shareInfoCallback on success; it stays null, or keeps the previous article's
     * data, when that request fails. showShareDialog checks it before sharing.
     */
    private ShareDataBean shareData;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Chooses which requests are sent and whether the share icon shows; RecommendInfo may switch
     * it to One_Info.
     */
    private AppCache.StatisticsType infoType;
    /**
     * Latest page title from onReceivedTitle, passed to the analytics events when the favourite
     * state is toggled.
     */
    private String pageTitle;
    private EditText commentInput;
    private TextView commentButton;
    private ImageView evaluateIcon;
    private TextView commentCountView;
    private ImageView collectIcon;
    private TextView praiseCountView;
    private ImageView praiseIcon;
    private LinearLayout commentLayout;
    private RelativeLayout commentPanel;
    private InputMethodManager inputMethodManager;
    private Button cancelButton;
    private Button okButton;

    private ShareDialog shareDialog;

    /**
     * A null isCollect adds no extra, so the favourite icon gets no click listener until
     * relatedCallback reports the state. An empty url also adds no extra, which makes initData
     * fetch the URL through the detail request.
     */
    public static void start(Context context, long infoId,
                             AppCache.StatisticsType type, Boolean isCollect, String url) {
        Intent intent = new Intent(context, MyXinLiDayWebViewActivity.class);
        intent.putExtra("infoId", infoId);
        // The type is stored by enum name because initData turns it back with valueOf, so the
        // constant names must match on both ends.
        intent.putExtra("type", type.name());
        if (isCollect != null) {
            intent.putExtra("isCollect", isCollect.booleanValue());
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        context.startActivity(intent);
    }

    /**
     * Same extras as start, plus FLAG_ACTIVITY_NEW_TASK so it can be called from a Context that is
     * not an Activity.
     */
    public static void startInNewTask(Context context, long infoId,
                                      AppCache.StatisticsType type, Boolean isCollect, String url) {
        Intent intent = new Intent(context, MyXinLiDayWebViewActivity.class);
        intent.putExtra("infoId", infoId);
        intent.putExtra("type", type.name());
        if (isCollect != null) {
            intent.putExtra("isCollect", isCollect.booleanValue());
        }
        if (!TextUtils.isEmpty(url)) {
            intent.putExtra("url", url);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Reply to the detail request from loadInfoDetail; it ends the loading dialog and the refresh
     * spinner in every case, then loads the returned URL only when the request succeeded.
     */
    private JsonRequest.ResultListener<InformationDetailRequest.InformationDetailResponse> infoDetailCallback = new JsonRequest.ResultListener<InformationDetailRequest.InformationDetailResponse>() {
        @Override
        public void onResult(boolean result, InformationDetailRequest.InformationDetailResponse entity) {
            dismissLoading();
            refreshLayout.setRefreshing(false);

            if (!result || !entity.isSuccess()) {
                showToast(entity.message);
                return;
            }

            loadPage(entity.url);
        }
    };

    /**
     * Reply to the favourite toggle; the icon state comes from the returned status (1 means
     * favourited) rather than from the requested action, so the screen shows what the server
     * stored.
     */
    private JsonRequest.ResultListener<CollectRequest.CollectResponse> collectCallback = new JsonRequest.ResultListener<CollectRequest.CollectResponse>() {
        @Override
        public void onResult(boolean result, CollectRequest.CollectResponse entity) {
            dismissLoading();
            if (!result || !entity.isSuccess()) {
                showToast(entity.message);
                return;
            }
            collectIcon.setSelected(1 == entity.status);
            if (collectIcon.isSelected()) {
                showToast(getString(R.string.shoucangchenggong));
            } else {
                showToast(getString(R.string.quxiaoshoucang));
            }
        }
    };

    /**
     * Keeps links to the same host inside the WebView and passes other links to the system.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Both branches stop the refresh spinner; the offline branch also shows a toast,
            // because a finished load without a network usually means an error page.
            if (!NetworkUtils.isNetworkAvailable(MyXinLiDayWebViewActivity.this)) {
                showToast("当前网络不可用");
                refreshLayout.setRefreshing(false);
            } else {
                refreshLayout.setRefreshing(false);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A tel: link, or a link whose host differs from the page now shown, opens through
            // ACTION_VIEW; returning true stops the WebView from loading it.
            if (url.startsWith("tel:") || !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(view.getUrl()).getHost())) {// 拨打电话，其他站点的链接交给系统打开
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            // After a link within the same site the user is one or more pages deep, so the close
            // button is shown to leave the screen without going back through the whole history.
            titleBar.setTitleCloseVisible(true);
            titleBar.setOnTitleCloseClickListener(MyXinLiDayWebViewActivity.this);

            loadingBar.setVisibility(View.VISIBLE);
            refreshLayout.setRefreshing(false);
            // Returning false lets the WebView load the same-host link itself.
            return false;
        }

        // Any certificate error cancels the request, so the page does not load.
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            //证书校验失败时不继续加载
            handler.cancel();
        }
    };

    /**
     * Drives the progress bar and the title text from the page.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 the bar is hidden; shouldOverrideUrlLoading and onRefresh make it visible
            // again for the next load.
            if (newProgress == 100) {
                loadingBar.setVisibility(View.GONE);
            } else {
                loadingBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Saved for the favourite analytics events, which use the page title and not a title
            // from the server.
            pageTitle = title;
            titleBar.setTitleContent(title);
        }
    };

    /**
     * Reply to the favourite-state query; on success the state goes through setCollectState, which
     * also makes the icon clickable.
     */
    private JsonRequest.ResultListener<GetCollectsStateRequest.CollectsStateResponse> relatedCallback
            = new JsonRequest.ResultListener<GetCollectsStateRequest.CollectsStateResponse>() {
        @Override
        public void onResult(boolean result, GetCollectsStateRequest.CollectsStateResponse entity) {

            if (!result || !entity.isSuccess()) {
                showToast(entity.message);
                return;
            }
            setCollectState(entity.state);
        }
    };

    /**
     * Failures are ignored without a toast; showShareDialog later reports the lack of share data
     * when shareData is still null.
     */
    private JsonRequest.ResultListener<ShareDataRequest.ShareDataResponse> shareInfoCallback
            = new JsonRequest.ResultListener<ShareDataRequest.ShareDataResponse>() {
        @Override
        public void onResult(boolean b, ShareDataRequest.ShareDataResponse entity) {
            if (b && entity.isSuccess()) {
                //成功保存
                shareData = entity.shareData;
            }
        }
    };

    /**
     * Reply to the like/comment count request, sent from initData, RecommendInfo and
     * onActivityResult.
     */
    private JsonRequest.ResultListener<PraiseCommentRequest.PraiseCommentResponse> statsCallback
            = new JsonRequest.ResultListener<PraiseCommentRequest.PraiseCommentResponse>() {
        @Override
        public void onResult(boolean b, PraiseCommentRequest.PraiseCommentResponse entity) {
            if (!b || !entity.isSuccess()) {
                showToast(entity.message);
                return;
            }
            commentLayout.setVisibility(View.VISIBLE);

            //显示评论数量
            if (entity.commentNum > 1000) {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText("1000+");
                commentButton.setText("我来说两句");
            } else if (entity.commentNum <= 0) {
                //设置评论隐藏
                commentButton.setText("我来抢沙发");
                commentCountView.setVisibility(View.GONE);
            } else {
                //启用评论
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(entity.commentNum + "");
                commentButton.setText("我来说两句");
            }

            //显示点赞数量
            if (entity.isPraise == 1) {
                //已经点赞
                praiseIcon.setSelected(true);
            } else {
                praiseIcon.setSelected(false);
            }

            // The like count follows the same rule as comments: hidden at zero, capped as "1000+"
            // above 1000.
            if (entity.praiseNum > 0) {
                praiseCountView.setVisibility(View.VISIBLE);
                if (entity.praiseNum > 1000) {
                    praiseCountView.setText("1000+");
                } else {
                    praiseCountView.setText(String.valueOf(entity.praiseNum));
                }
            } else {
                praiseCountView.setVisibility(View.GONE);
            }

        }
    };

    /**
     * Reply to a like. The returned count is shown as it is, without the 1000+ cap that
     * statsCallback uses, and the icon is marked liked so that later taps only show a toast.
     */
    private JsonRequest.ResultListener<SavePraiseRequest.PraiseResponse> praiseCallback
            = new JsonRequest.ResultListener<SavePraiseRequest.PraiseResponse>() {
        @Override
        public void onResult(boolean b, SavePraiseRequest.PraiseResponse entity) {
            dismissLoading();
            if (!b || !entity.isSuccess()) {
                showToast(entity.message);
                return;
            }
            //成功后显示点赞数量，不能再进行点赞
            praiseCountView.setVisibility(View.VISIBLE);
            praiseCountView.setText(String.valueOf(entity.praiseNum));
            //设置为已点赞
            praiseIcon.setSelected(true);
        }
    };

    /**
     * Reply to a saved comment, using the same count display as statsCallback. The zero case sets
     * the text to "0" without changing visibility, and the server's hint is shown as a toast even
     * on success.
     */
    private JsonRequest.ResultListener<SaveCommentRequest.CommentResponse> commentCallback
            = new JsonRequest.ResultListener<SaveCommentRequest.CommentResponse>() {
        @Override
        public void onResult(boolean b, SaveCommentRequest.CommentResponse entity) {
            dismissLoading();
            if (!b || !entity.isSuccess()) {
                showToast(entity.message);
                return;
            }
            commentLayout.setVisibility(View.VISIBLE);
            if (entity.commentNum > 1000) {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText("1000+");
                commentButton.setText("我来说两句");
            } else if (entity.commentNum <= 0) {
                //设置评论显示
                commentButton.setText("我来抢沙发");
                commentCountView.setText("0");
            } else {
                //启用评论
                commentButton.setText("我来说两句");
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(entity.commentNum + "");
            }
            showToast(entity.hint);
        }
    };

    /**
     * Finds the views, connects listeners and sets up the WebView; initData runs later and relies
     * on these fields being set.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_xin_li_day_webview);
        titleBar = (AppTitle) findViewById(R.id.appTitle_test_result_detial);
        webView = (WebView) findViewById(R.id.webView);
        loadingBar = (ProgressBar) findViewById(R.id.resultweb_progress);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mrefresh);
        commentLayout = (LinearLayout) findViewById(R.id.ll_pinglun);
        commentInput = (EditText) findViewById(R.id.et_comment);
        commentButton = (TextView) findViewById(R.id.btn_pinlun);
        evaluateIcon = (ImageView) findViewById(R.id.iv_evaluate);
        commentCountView = (TextView) findViewById(R.id.tv_num);
        collectIcon = (ImageView) findViewById(R.id.iv_shoucang);
        praiseIcon = (ImageView) findViewById(R.id.iv_praise);
        praiseCountView = (TextView) findViewById(R.id.tv_praise_num);

        commentPanel = (RelativeLayout) findViewById(R.id.rl_pinglun);
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        okButton = (Button) findViewById(R.id.btn_ok);
        // Kept in a field so the comment button and hideCommentPanel can show and hide the soft
        // keyboard.
        inputMethodManager = (InputMethodManager) commentInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        //刷新页面容器
        refreshLayout.setOnRefreshListener(this);
        // These views all share one click listener; onClickEvent tells them apart by view id.
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        evaluateIcon.setOnClickListener(this);
        commentPanel.setOnClickListener(this);
        praiseIcon.setOnClickListener(this);

        // The right image of the title bar is the share button; loadPage and RecommendInfo hide it
        // for One_Info articles.
        titleBar.setTitleRightBackgroundResourceId(R.drawable.share_title);
        titleBar.setOnTitleLeftClickListener(this);
        titleBar.setOnTitleRightImageListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the JsBridge methods under the name jsObj; this only works because
        // JavaScript is enabled on the line above.
        webView.addJavascriptInterface(new JsBridge(), "jsObj");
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
        //关闭webView中缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不加载缓存
        webView.clearCache(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
    }

    @Override
    protected void bindListeners() {

    }

    /**
     * Reads the launch extras, sets up the comment bar by article type, then starts the page load.
     */
    @Override
    protected void initData() {
        infoId = getIntent().getLongExtra("infoId", -1);
        // Enum.valueOf throws when the name is missing or unknown, so every launch must pass
        // "type"; both start methods do.
        infoType = AppCache.StatisticsType.valueOf(getIntent().getStringExtra("type"));

        String url = null;
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }

        if (getIntent().hasExtra("isCollect")) {
            // The boolean extra becomes the server's status codes, with true as 1 (favourited) and
            // false as 2, so setCollectState gets the same values as relatedCallback.
            setCollectState(getIntent().getBooleanExtra("isCollect", false) ? 1 : 2);
        }
        // Both Info types show the bar and fetch counts and favourite state. Info_AD hides the
        // bar, and any other type changes nothing here.
        switch (infoType) {
            case One_Info:
            case Info:
                //不用隐藏默认设置即可
                commentLayout.setVisibility(View.VISIBLE);
                // The stats and favourite-state requests always use the Info type, even when the
                // article is One_Info.
                sendRequest(new PraiseCommentRequest(database.getUserId(), infoId, AppCache.StatisticsType.Info).setCallback(statsCallback), false, null, true);
                sendRequest(new GetCollectsStateRequest(database.getUserId(), AppCache.StatisticsType.Info, infoId).setCallback(relatedCallback), false, null, true);
                // The comment button is wired only for the commentable types, so in the Info_AD
                // case it stays inert.
                commentButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //显示输入法窗口
                        commentPanel.setVisibility(View.VISIBLE);
                        commentInput.setFocusable(true);
                        commentInput.setFocusableInTouchMode(true);
                        commentInput.requestFocus();
                        // Requesting focus first gives the keyboard a target; toggleSoftInput then
                        // shows the keyboard for the edit text.
                        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                        commentPanel.startAnimation(AnimationHelper.createShowAnimation());
                    }
                });

                // When the edit text loses focus the panel and keyboard close, so the panel never
                // stays open without input focus.
                commentInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            hideCommentPanel();
                        }
                    }
                });
                break;
            case Info_AD:
                commentLayout.setVisibility(View.GONE);
                break;
        }

        // A URL passed at launch is loaded directly; otherwise the detail request fetches it and
        // infoDetailCallback calls loadPage.
        if (TextUtils.isEmpty(url)) {
            loadInfoDetail();
        } else {
            loadPage(url);
        }
    }

    /**
     * Fetches share data for Info and Info_AD, hides the share icon for One_Info, and then loads
     * the URL.
     */
    private void loadPage(String url) {

        //加载分享图片
        if (AppCache.StatisticsType.Info.equals(infoType) || AppCache.StatisticsType.Info_AD.equals(infoType)) {
            sendRequest(new ShareDataRequest(infoId).setCallback(shareInfoCallback), false, null, true);
        } else if (AppCache.StatisticsType.One_Info.equals(infoType)) {
            titleBar.setTitleRightImageVisible(false);
        }
        webView.loadUrl(url);
    }

    private void loadInfoDetail() {
        // Shows a loading dialog while waiting; infoDetailCallback closes it and the refresh
        // spinner.
        sendRequest(new InformationDetailRequest(infoId, database.getUserId()).setCallback(infoDetailCallback), true, getString(R.string.loading), false);
    }

    /**
     * Status 1 means favourited and any other value means not. The click listener is attached
     * here, so the icon does nothing until the state is known from the intent or from
     * relatedCallback.
     */
    private void setCollectState(int status) {
        //收藏状态
        collectIcon.setSelected(status == 1);
        collectIcon.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        // All these actions send the Info type to the server, whatever infoType currently holds.
        switch (v.getId()) {
            case R.id.iv_evaluate://评论
                InfoAndCourseEvaluationListActivity.start(MyXinLiDayWebViewActivity.this, infoId, AppCache.StatisticsType.Info);
                break;
            case R.id.iv_shoucang://收藏
                // The selected icon sends action 2 to remove the favourite and the unselected icon
                // sends 1 to add it; collectCallback then sets the icon from the server's reply.
                if (collectIcon.isSelected()) {
                    //取消收藏
                    sendRequest(new CollectRequest(database.getUserId(), infoId, 2, AppCache.StatisticsType.Info).setCallback(collectCallback));
                    //统计事件
                    AnalyticsEvents.trackDailyDecollect(MyXinLiDayWebViewActivity.this, pageTitle);
                } else {
                    //设置收藏
                    //统计事件
                    AnalyticsEvents.trackDailyCollect(MyXinLiDayWebViewActivity.this, pageTitle);
                    sendRequest(new CollectRequest(database.getUserId(), infoId, 1, AppCache.StatisticsType.Info).setCallback(collectCallback));
                }
                break;
            case R.id.iv_praise:
                // Likes can only be added; once the icon is selected a tap only shows a toast.
                if (praiseIcon.isSelected()) {
                    showToast("已经点过赞了");
                } else {
                    //点赞
                    sendRequest(new SavePraiseRequest(database.getUserId(), infoId, AppCache.StatisticsType.Info).setCallback(praiseCallback));
                }
                break;
            case R.id.btn_cancle://取消
                hideCommentPanel();
                break;
            case R.id.btn_ok://确定
                // The trimmed text is checked in order: not empty, at most 100 characters, network
                // available. For example, 101 characters gives the length toast and nothing is
                // sent.
                String content = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showText(MyXinLiDayWebViewActivity.this, "评论内容不能为空");
                } else if (content.length() > 100) {
                    ToastUtil.showText(MyXinLiDayWebViewActivity.this, "字数超过限制");
                } else if (!NetworkUtils.isNetworkAvailable(MyXinLiDayWebViewActivity.this)) {
                    ToastUtil.showText(MyXinLiDayWebViewActivity.this, "当前网络不可用");

                } else {
                    // Called from a click, so this already runs on the UI thread and runOnUiThread
                    // runs it at once. The input is cleared and the panel closed before the server
                    // replies, so a failed save loses the typed text.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //保存评论内容
                            sendRequest(new SaveCommentRequest(database.getUserId(), infoId, content, AppCache.StatisticsType.Info).setCallback(commentCallback));
                            commentInput.setText("");
                            hideCommentPanel();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Used only for the share image download started in showShareDialog; just onComplete does any
     * work.
     */
    private DownloadRequest.Callback<DownloadRequest.DownloadParams> downloadCallback =
            new DownloadRequest.Callback<DownloadRequest.DownloadParams>() {
                @Override
                public void onProgress(long percent, DownloadRequest.DownloadParams entity) {

                }

                @Override
                public void onFailure(long code, DownloadRequest.DownloadParams entity) {

                }

                @Override
                public void onSuccess(DownloadRequest.DownloadParams entity) {

                }

                @Override
                public void onComplete(boolean isSucceed, DownloadRequest.DownloadParams entity) {
                    //取消加载框
                    dismissLoading();
                    // entity.label holds the local file path. On success that path is shared; on
                    // failure the partial file is deleted so a later share does not find a broken
                    // file and treat it as cached.
                    if (isSucceed) {
                        //显示dialog对话框，进行分享数据
                        shareDialog.share(shareData.name, shareData.brief,
                                shareData.url, entity.label);
                    } else {
                        //删除文件
                        new File(entity.label).delete();
                    }
                }
            };

    /**
     * Creates the share dialog once and reuses it. Shares at once when the image is already on
     * disk, or downloads it first and lets downloadCallback share it.
     */
    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, getScreenWidth());
            shareDialog.setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(String m) {
                    ToastUtil.showText(MyXinLiDayWebViewActivity.this, m);
                }
            });
        }

        if (shareData != null && !TextUtils.isEmpty(shareData.picUrl)) {
            // The cached image is named by the MD5 of its URL in the picture folder, so the same
            // picUrl always maps to the same file and is downloaded only once.
            File file = new File(AppCache.StorageDir.PIC.toString(), Md5Util.md5(shareData.picUrl));
            if (file.exists()) {
                shareDialog.share(shareData.name, shareData.brief, shareData.url, file.getAbsolutePath());
                return;
            }
            sendRequest(new DownloadRequest(shareData.picUrl,
                    file.getAbsolutePath(), null).setCallback(downloadCallback),
                    true, "准备中...", true);
        } else {
            showToast("未配置分享图片，无法分享");
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the WebView history first and closes the screen only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }

    @Override
    public void onRefresh() {
        // An empty URL means no page has loaded yet, for example when the detail request failed,
        // so the URL is fetched again instead of reloading.
        if (TextUtils.isEmpty(webView.getUrl())) {
            loadInfoDetail();
        } else {
            loadingBar.setVisibility(View.VISIBLE);
            webView.reload();
        }
        //重新刷新infoid的文章
    }

    /**
     * Hides the keyboard using the edit text's window token, then hides the panel.
     */
    private void hideCommentPanel() {
        //获取隐藏输入法
        inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
        commentPanel.setVisibility(View.GONE);
    }

    @Override
    public void onCloseClick() {
        finish();
    }

    /**
     * Methods called by page JavaScript through jsObj. The WebView calls them off the UI thread,
     * so each one posts its UI work with runOnUiThread.
     */
    private class JsBridge {
        @JavascriptInterface
        public void Chat(String userId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LightweightQuestionBriefActivity.start(MyXinLiDayWebViewActivity.this);
                }
            });
        }

        @JavascriptInterface
        public void Consult(String userId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EnterpriseDoctorListActivity.start(MyXinLiDayWebViewActivity.this);
                }
            });
        }

        @JavascriptInterface
        public void Test(String mTestId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The id is parsed inside the posted Runnable, so a value that is not a number
                    // fails on the UI thread.
                    ZhuanYeScaleBriefActivity.start(MyXinLiDayWebViewActivity.this, Long.parseLong(mTestId));
                }
            });
        }

        /**
         * Switches this screen to another article chosen in the page: it updates infoId and maybe
         * infoType, asks for its share data and counts, and loads the new URL.
         */
        @JavascriptInterface
        public void RecommendInfo(String mInfoId, String mUrl, String mType) {
            // Parsed on the bridge thread before posting, so a value that is not a number throws
            // here, before any state changes.
            final long newInfoId = Long.valueOf(mInfoId);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    infoId = newInfoId;
                    try {
                        // A type of "2" makes the article One_Info and hides the share icon. Any
                        // other number shows the icon but keeps the current infoType, and a value
                        // that is not a number is logged and changes nothing.
                        if (2 == Integer.valueOf(mType)) {
                            infoType = AppCache.StatisticsType.One_Info;
                            titleBar.setTitleRightImageVisible(false);
                        } else {
                            titleBar.setTitleRightImageVisible(true);
                        }
                    } catch (Exception e) {
                        //这里不处理
                        Logger.logErrorWithTag(MyXinLiDayWebViewActivity.class.getSimpleName(), e);
                    }
                    //切换分享页面
                    sendRequest(new ShareDataRequest(infoId).setCallback(shareInfoCallback), false, null, true);
                    // Counts and favourite state are refreshed only for the types that show the
                    // comment bar; Info_AD keeps the old values.
                    if (AppCache.StatisticsType.Info.equals(infoType)
                            || AppCache.StatisticsType.One_Info.equals(infoType)) {
                        sendRequest(new PraiseCommentRequest(database.getUserId(), infoId,
                                AppCache.StatisticsType.Info).setCallback(statsCallback), false, null, true);
                        sendRequest(new GetCollectsStateRequest(database.getUserId(), AppCache.StatisticsType.Info,
                                infoId).setCallback(relatedCallback), false, null, true);
                    }
                    webView.loadUrl(mUrl);
                }
            });

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns unless the evaluation list reports a result; otherwise the counts are fetched
        // again so new comments show up.
        if (!InfoAndCourseEvaluationListActivity.isResultOk(requestCode, resultCode) || !InfoAndCourseEvaluationListActivity.hasResult(data)) {
            return;
        }
        sendRequest(new PraiseCommentRequest(database.getUserId(), infoId, AppCache.StatisticsType.Info).setCallback(statsCallback), false, null, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRightImageClick() {
        // The title bar's right image is the share button.
        showShareDialog();
    }
}
