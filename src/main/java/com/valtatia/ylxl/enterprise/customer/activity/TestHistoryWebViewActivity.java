/*
 * Shows one assessment report page in a WebView, with pull-to-refresh, a load progress bar, Back
 * stepping through the page history, and a share button only when a share URL was passed in.
 * Callers launch it through open, whose extras are read in bindListeners; initData then uses those
 * fields, so they must already be set. After each finished page load with a positive result id, it
 * requests recommendations for that result. The reply sets the count and kind flags, and these
 * pick a layout of one to three tiles for the bottom panel. The page body gets bottom padding for
 * that panel, and the panel hides while a finger is down on the page.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.ShareHelper;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.entity.RecommendForAssessmentResultBean;
import com.valtatia.ylxl.enterprise.customer.entity.SongEntity;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.RecommendForTestRequest;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.MoodSuccessItem;
import com.valtatia.ylxl.enterprise.customer.widget.ShareDialog;

import java.util.ArrayList;

/**
 * H5页面展示
 */
public class TestHistoryWebViewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnTouchListener,
        AppTitle.OnCloseClickListener, AppTitle.OnLeftClickListener, AppTitle.OnRightImageClickListener {
    private WebView webView;
    private SwipeRefreshLayout refreshLayout;
    private AppTitle titleBar;
    private ProgressBar progressBar;

    /**
     * Initial page address; onRefresh always reloads this one, not whatever page the user has
     * navigated to since.
     */
    private String webUrl;
    /**
     * When null or empty, initData sets up no share button, so onRightImageClick can only run with
     * a non-empty value.
     */
    private String shareUrl;
    private String shareTitle;
    private String pageTitle;
    /**
     * True puts the page's own HTML title in the title bar, false puts pageTitle there; a missing
     * extra defaults to true.
     */
    private boolean useHtmlTitle;
    /**
     * A positive value turns on the recommendation request after each page load; the default 0
     * turns it off.
     */
    private long resultId; // 测评结果id
    /**
     * How many recommendation kinds the last reply held, 0 to 3; zero also stops onTouch and
     * onRightImageClick from toggling the panel.
     */
    private int recommendCount;
    private int userId;
    private int enterpriseId;
    /**
     * Last non-null reply; the tile click handlers read its info or listen parts.
     */
    private RecommendForAssessmentResultBean recommendResult;
    /**
     * Set by bindRecommend and read by buildRecommendView to choose which tiles appear and in what
     * order.
     */
    private boolean hasInfo;
    private boolean hasListen;
    private boolean hasConsult;
    private LinearLayout recommendLayout;
    /**
     * Kept in a field so the one-shot layout listener can unregister itself from the same
     * observer.
     */
    private ViewTreeObserver layoutObserver;
    /**
     * Built on the first share tap and reused afterwards.
     */
    private ShareDialog shareDialog;

    /**
     * Packs every argument under the extra keys that bindListeners reads back; passing resultId 0
     * means no recommendations are ever fetched.
     */
    public static void open(Context context, String url, String shareUrl, boolean isGetHtmlTitle, String title, String shareTitle, long resultId) {
        Intent intent = new Intent(context, TestHistoryWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("shareUrl", shareUrl);
        intent.putExtra("isGetHtmlTitle", isGetHtmlTitle);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("title", title);
        intent.putExtra("resultId", resultId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_test_history_webview);

        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mprtv);
        webView = (WebView) findViewById(R.id.webview);
        recommendLayout = (LinearLayout) findViewById(R.id.ll_tuijian);
    }

    /**
     * userId and enterpriseId come from the logged-in user and are sent with every recommendation
     * request.
     */
    @Override
    protected void bindListeners() {
        webUrl = getIntent().getStringExtra("url");
        shareUrl = getIntent().getStringExtra("shareUrl");
        pageTitle = getIntent().getStringExtra("title");
        shareTitle = getIntent().getStringExtra("shareTitle");
        useHtmlTitle = getIntent().getBooleanExtra("isGetHtmlTitle", true);
        resultId = getIntent().getLongExtra("resultId", 0);
        userId = database.getUserId();
        enterpriseId = database.getLoginUser().enterpriseId;
    }

    @Override
    @SuppressLint("JavascriptInterface")
    protected void initData() {
        // The share icon and its listener are set only when there is something to share.
        if (!TextUtils.isEmpty(shareUrl)) {
            titleBar.setTitleRightBackgroundResourceId(R.drawable.share_title);
            titleBar.setOnTitleRightImageListener(this);
        }

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_green_light);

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
        // The cache mode would prefer cached copies, but the cache is emptied on the next line, so
        // the first load cannot come from a copy kept by an earlier session.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.clearCache(true);

        // A Back key press goes back one page in the WebView history when there is one and returns
        // true to consume the key; otherwise it returns false so the activity handles Back.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean ret = false;
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK
                        && webView.canGoBack()) {
                    webView.goBack();
                    ret = true;
                }
                return ret;
            }
        });

        titleBar.setOnTitleLeftClickListener(this);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                refreshLayout.setRefreshing(false);
                // This runs for every finished page, including links opened inside the WebView, so
                // the request can repeat many times for the same result.
                if (resultId > 0) {
                    sendRequest(new RecommendForTestRequest(resultId, userId, enterpriseId).setCallback(requestCallback), false, null, true);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!TextUtils.isEmpty(url)) {
                    if (url.startsWith("tel:")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        titleBar.setTitleCloseVisible(true);
                        titleBar.setOnTitleCloseClickListener(TestHistoryWebViewActivity.this);
                        view.loadUrl(url);
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
                return true;
            }
        });


        webView.setWebChromeClient(new ProgressChromeClient());
        webView.loadUrl(webUrl);
        webView.setOnTouchListener(this);

        Logger.logTagged("url", webUrl);
    }

    @Override
    protected void onClickEvent(View v) {

    }

    /**
     * On success the recommendations are bound; on any other outcome the response message is shown
     * as a toast.
     */
    private JsonRequest.ResultListener<RecommendForTestRequest.RecommendForTestResponse> requestCallback = new JsonRequest.ResultListener<RecommendForTestRequest.RecommendForTestResponse>() {
        @Override
        public void onResult(boolean isSucc, RecommendForTestRequest.RecommendForTestResponse res) {
            if (isSucc && res.isSuccess()) {
                bindRecommend(res.recommendResult);
            } else {
                showToast(res.message);
            }
        }
    };

    /**
     * The three tile listeners map to handleRecommendClick types 1 (info), 2 (listen) and 3
     * (consult).
     */
    View.OnClickListener infoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleRecommendClick(1);
        }
    };

    View.OnClickListener listenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleRecommendClick(2);
        }
    };

    View.OnClickListener consultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            handleRecommendClick(3);
        }
    };


    /**
     * Each tile listener is attached only when its flag is set, so the info or listen part read
     * here is present for that tile. Values other than 1 to 3 do nothing.
     */
    private void handleRecommendClick(int type) {
        switch (type) {
            case 1:
                AnalyticsEvents.trackScaleRecommendConsult(this);
                AppCache.StatisticsType statisticsType = AppCache.StatisticsType.Info;
                // An info type of 2 is counted as One_Info; any other type keeps Info.
                if (2 == recommendResult.getInfo().getInfoType()) {
                    statisticsType = AppCache.StatisticsType.One_Info;
                }
                MyXinLiDayWebViewActivity.start(TestHistoryWebViewActivity.this,
                        recommendResult.getInfo().getInfoId(), statisticsType, null, recommendResult.getInfo().getUrl());
                break;
            case 2:
                AnalyticsEvents.trackScaleRecommendListen(this);
                // The player takes a list and a start position, so a one-item list at position 0
                // plays just the recommended track.
                ArrayList<SongEntity> data = new ArrayList<SongEntity>();
                SongEntity songEntity = new SongEntity();
                songEntity.setAuthor(recommendResult.getListen().getAuthor());
                songEntity.setName(recommendResult.getListen().getName());
                songEntity.setId(recommendResult.getListen().getId());
                songEntity.setPic_url(recommendResult.getListen().getPicUrl());
                songEntity.setUrl(recommendResult.getListen().getUrl());
                songEntity.setHost(recommendResult.getListen().getHost());
                songEntity.setTags(recommendResult.getListen().getTags());
                data.add(songEntity);
                Intent intent = new Intent(this, ListenHeartPlayActivity.class);
                intent.putExtra("POSITION", 0);
                intent.putExtra("songEntitys", data);
                startActivity(intent);
                break;
            case 3:
                AnalyticsEvents.trackScaleRecommendChat(this);
                LightweightQuestionBriefActivity.start(this);
                break;
        }
    }

    /**
     * The title's back button walks the page history first and closes the screen only from the
     * first page.
     */
    @Override
    public void onLeftClick() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onRightImageClick() {
        // The panel is hidden before the share dialog opens, and only when it is showing and there
        // are recommendations.
        if (recommendLayout.getVisibility() == View.VISIBLE && recommendCount != 0) {
            recommendLayout.setVisibility(View.GONE);
        }

        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, getScreenWidth());
            shareDialog.setCallback(new ShareHelper.ShareCallback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onFailure(String msg) {
                    ToastUtil.showText(TestHistoryWebViewActivity.this, msg);
                }
            });
        }
        // Shares shareTitle and shareUrl with a fixed description line and an empty fourth
        // argument.
        shareDialog.share(shareTitle, "专业的心理测评，让你更深度地了解自己。", shareUrl, "");
    }

    /**
     * Hides the progress bar once loading reaches 100 and otherwise moves it to the current value;
     * shouldOverrideUrlLoading shows it again for the next link.
     */
    private class ProgressChromeClient extends WebChromeClient {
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
            if (useHtmlTitle) {
                titleBar.setTitleContent(title);
            } else {
                titleBar.setTitleContent(pageTitle);
            }
        }
    }

    /**
     * Clears the cache and reloads the first page; the spinner stops at once, and onPageFinished
     * stops it again when the load ends.
     */
    @Override
    public void onRefresh() {
        webView.clearCache(true);
        webView.loadUrl(webUrl);
        refreshLayout.setRefreshing(false);
    }

    /**
     * The close button ends the whole screen no matter how deep the page history is.
     */
    @Override
    public void onCloseClick() {
        finish();
    }

    /**
     * Resets the count and flags, then counts each kind present: a non-null info, a non-null
     * listen, and isConsult equal to 1. For example, info with isConsult 1 and no listen gives a
     * count of 2 with hasInfo and hasConsult set. A null reply leaves the count at 0, builds
     * nothing and keeps the previous recommendResult.
     */
    private void bindRecommend(RecommendForAssessmentResultBean res) {
        recommendCount = 0;
        hasInfo = false;
        hasConsult = false;
        hasListen = false;
        if (res != null) {
            recommendResult = res;
            if (res.getInfo() != null) {
                recommendCount++;
                hasInfo = true;
            }

            if (res.getListen() != null) {
                recommendCount++;
                hasListen = true;
            }

            if (res.getIsConsult() == 1) {
                recommendCount++;
                hasConsult = true;
            }

        }

        if (recommendCount != 0) {
            buildRecommendView();
        }

    }

    /**
     * Chooses the layout file by recommendCount, which bindRecommend only passes as 1 to 3. With
     * two or three tiles, consult comes first and info before listen. With only info and consult,
     * tile one is consult and tile two is info.
     */
    private void buildRecommendView() {
        View view = null;
        switch (recommendCount) {
            case 1:
                view = View.inflate(this, R.layout.layout_test_history1, null);
                MoodSuccessItem item = (MoodSuccessItem) view.findViewById(R.id.mood_one);
                if (hasInfo) {
                    item.setOnContent("好文阅读");
                    item.setTopBackround(R.drawable.mood_zixun);
                    item.setOnClickListener(infoClickListener);
                } else if (hasListen) {
                    item.setOnContent("心灵FM");
                    item.setTopBackround(R.drawable.mood_tingtashuo);
                    item.setOnClickListener(listenClickListener);
                } else if (hasConsult) {
                    item.setOnContent("心事轻聊");
                    item.setTopBackround(R.drawable.mood_qingliao);
                    item.setOnClickListener(consultClickListener);
                }
                break;

            case 2:
                view = View.inflate(this, R.layout.layout_test_history2, null);
                MoodSuccessItem one = (MoodSuccessItem) view.findViewById(R.id.mood_one);
                MoodSuccessItem two = (MoodSuccessItem) view.findViewById(R.id.mood_two);
                if (hasInfo && hasListen) {
                    one.setOnContent("好文阅读");
                    one.setTopBackround(R.drawable.mood_zixun);
                    one.setOnClickListener(infoClickListener);

                    two.setOnContent("心灵FM");
                    two.setTopBackround(R.drawable.mood_tingtashuo);
                    two.setOnClickListener(listenClickListener);
                } else if (hasInfo && hasConsult) {
                    one.setOnContent("心事轻聊");
                    one.setTopBackround(R.drawable.mood_qingliao);
                    one.setOnClickListener(consultClickListener);

                    two.setOnContent("好文阅读");
                    two.setTopBackround(R.drawable.mood_zixun);
                    two.setOnClickListener(infoClickListener);
                } else if (hasListen && hasConsult) {
                    one.setOnContent("心事轻聊");
                    one.setTopBackround(R.drawable.mood_qingliao);
                    one.setOnClickListener(consultClickListener);

                    two.setOnContent("心灵FM");
                    two.setTopBackround(R.drawable.mood_tingtashuo);
                    two.setOnClickListener(listenClickListener);
                }
                break;

            case 3:
                view = View.inflate(this, R.layout.layout_test_history3, null);
                MoodSuccessItem first = (MoodSuccessItem) view.findViewById(R.id.mood_one);
                MoodSuccessItem second = (MoodSuccessItem) view.findViewById(R.id.mood_two);
                MoodSuccessItem three = (MoodSuccessItem) view.findViewById(R.id.mood_three);

                first.setOnContent("心事轻聊");
                first.setTopBackround(R.drawable.mood_qingliao);
                first.setOnClickListener(consultClickListener);

                second.setOnContent("好文阅读");
                second.setTopBackround(R.drawable.mood_zixun);
                second.setOnClickListener(infoClickListener);

                three.setOnContent("心灵FM");
                three.setTopBackround(R.drawable.mood_tingtashuo);
                three.setOnClickListener(listenClickListener);
                break;
        }
        // 每次页面加载完成都会重新拉取推荐，先清掉旧的推荐项
        recommendLayout.removeAllViews();
        // The new tile view fills the panel, which is made visible even if a touch had hidden it.
        recommendLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        recommendLayout.setVisibility(View.VISIBLE);

        // 给网页底部留出空白，避免被推荐区遮挡
        layoutObserver = webView.getViewTreeObserver();

        // The listener waits for the next layout pass so the panel has a measured height, then
        // sets the page's bottom padding to a quarter of it, e.g. 400 px gives 100px. The trailing
        // void 0 keeps the javascript: URL from replacing the page with the assignment's string
        // result.
        layoutObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("NewApi")
            public void onGlobalLayout() {
                webView.loadUrl("javascript:document.body.style.paddingBottom=\""
                        + findViewById(R.id.ll_tuijian).getHeight() / 4 + "px\"; void 0");

                // It unregisters itself so the padding is set once per build; each later build
                // registers a new listener.
                layoutObserver.removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * A finger down on the page hides the panel and lifting it shows the panel again, only while
     * there are recommendations. Returning false lets the WebView still scroll and handle taps.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (recommendLayout.getVisibility() == View.VISIBLE && recommendCount != 0) {
                    recommendLayout.setVisibility(View.GONE);
                }
                break;

            case MotionEvent.ACTION_UP:
                if (recommendLayout.getVisibility() == View.GONE && recommendCount != 0) {
                    recommendLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
        return false;
    }

}
