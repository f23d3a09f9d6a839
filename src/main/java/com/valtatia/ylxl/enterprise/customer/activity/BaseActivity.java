/*
 * A common base for the app's screens. It registers each instance with MyApplication, gives each
 * instance its own RequestManager2 for network calls and shows a reusable LoadingDialog while a
 * request runs. It also splits setup into the initViews, bindListeners and initData hooks. Clicks
 * on any view that uses this activity as its listener go to onClickEvent. A static flag shared by
 * all subclasses is written in onStop and read in onResume. It decides when notifications are
 * cleared and when gesture verification is required. onDestroy dismisses the dialog, cancels every
 * request and unregisters the activity.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import com.sdk.core.SdkConfig;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtils;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.RequestManager2;
import com.valtatia.ylxl.enterprise.customer.widget.LoadingDialog;

/**
 * 功能描述：Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements DialogInterface.OnCancelListener, View.OnClickListener {

    // 加载框
    protected LoadingDialog loadingDialog;

    // 请求管理器
    private RequestManager2 requestManager;

    //开启统计
    protected boolean pageTrackingEnabled = false;

    /**
     * Static, so one value is shared by every activity. It starts false, so the first onResume of
     * a screen that is not exempt asks for verification.
     */
    protected static boolean wasInBackground = false;

    protected AppPreferences database;
    /**
     * 页面初始化入口
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MyApplication.getInstance().addActivity(this);
        SdkConfig.setEnabled(true);
        // A new manager for each activity, so one screen's onDestroy cancels only its own
        // requests.
        requestManager = new RequestManager2();
        database = AppPreferences.getInstance();
        // Runs after the manager and database are set, so subclass hooks may use both or send
        // requests straight from initViews or initData.
        initPage(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from another activity, not only after creation.
        MyApplication.getInstance().checkSession();
    }

    /**
     * 页面初始化
     */
    protected void initPage(Bundle savedInstanceState) {
        initViews();
        bindListeners();
        initData();
    }

    /**
     * 初始化布局
     */
    protected void initViews() {

    }

    /**
     * 绑定监听
     */
    protected void bindListeners() {

    }

    /**
     * 初始化数据
     */
    protected void initData() {

    }

    /**
     * 点击事件
     */
    protected void onClickEvent(View v) {

    }

    /**
     * 点击事件分发
     */
    @Override
    public void onClick(View v) {
        onClickEvent(v);
    }


    /**
     * 加载框
     *
     * @param msg
     */
    public LoadingDialog showLoading(String msg) {
        // One dialog is created per activity and then reused. Each call sets the cancel listener
        // again and makes the dialog cancelable, so a caller that wants it non-cancelable must
        // change that after this returns, as sendRequest does.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.setOnCancelListener(this);
        loadingDialog.setCancelable(true);
        loadingDialog.showWithMessage(msg);
        return loadingDialog;
    }


    public void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the loading dialog with back or an outside tap stops the request currently
        // running in this activity's manager.
        requestManager.cancelCurrent();
    }

    /**
     * 发送请求数据
     *
     * @param request
     * @param isRunNow true则直接执行请求，false则加入队列
     * @param message 加载框文字
     * @param requestCanceled 加载框是否可以被点击关闭
     */
    public synchronized <T extends BaseRequest> T sendRequest(final T request, boolean isRunNow, final String message, final boolean requestCanceled) {
        // With isRunNow set, a null request is skipped entirely: no dialog is shown and nothing
        // starts. Without it the request is enqueued and no loading dialog is shown.
        if(isRunNow){
            if(request!=null){
                // A null or empty message falls back to the loading string resource; otherwise the
                // given text is shown.
                if(TextUtils.isEmpty(message)){
                    // 主线程直接显示，否则切换到主线程
                    if (NetworkUtils.isMainThread()) {
                        // setCancelable is applied to the returned dialog after showLoading,
                        // because showLoading always sets it to true first.
                        showLoading(getString(R.string.loading)).setCancelable(requestCanceled);
                    } else {
                        // Off the main thread the dialog is only posted here, so it may appear
                        // after the request has already started.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading(getString(R.string.loading)).setCancelable(requestCanceled);

                            }
                        });
                    }
                }else{
                    // 主线程直接显示，否则切换到主线程
                    if (NetworkUtils.isMainThread()) {
                        showLoading(message).setCancelable(requestCanceled);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoading(message).setCancelable(requestCanceled);
                            }
                        });
                    }
                }
                // Starts even when the dialog was only posted, so a fast request can finish before
                // the dialog is shown.
                requestManager.start(request);
            }
        }else{
            requestManager.enqueue(request);
        }
        return request;
    }
    /**
     * 发送请求数据
     *
     * @param request
     */
    public <T extends BaseRequest> T sendRequest(T request) {
        // Shortcut: runs now with the default loading text, and dismissing the dialog cancels the
        // request.
        return sendRequest(request,true,null,true);
    }
    public <T extends BaseRequest> T getCurrentRequest(){
        return requestManager.getCurrent();
    }

    /**
     * 是否应该强制弹出手势验证框
     */
    @Override
    protected void onResume() {
        super.onResume();

        AnalyticsEvents.updateUserState(this, pageTrackingEnabled, this.getClass().getSimpleName());

        if (wasInBackground) {//清空通知栏
            MyApplication.getInstance().clearNotifications();
        }
        // The gesture, splash and login screens are exempt, so verification never starts from the
        // verification screen itself or before sign-in.
        boolean isTagActivity = (this instanceof GestureVerifyActivity)
                || (this instanceof SplashActivity) || (this instanceof LoginActivity);
        // Example: flag false gives true. Flag true with the screen off gives true. Flag true with
        // the screen on gives false. An exempt screen always gives false.
        boolean mustVerify = (!wasInBackground || MyApplication.getInstance().isScreenOff())
                && !isTagActivity;
        if (mustVerify) {//跳转到验证界面
            // The flag and the screen-off mark are reset before launching, so the next resume does
            // not trigger verification again.
            wasInBackground = true;
            MyApplication.getInstance().setScreenOff(false);
            // Only a logged-in user with the gesture password on is sent to GestureVerifyActivity.
            // Every other case is handed to MyApplication.showGestureVerify.
            if (database.isLoggedIn() && database.isGesturePwdOpen()) {
                Intent intent = new Intent(this, GestureVerifyActivity.class);
                startActivity(intent);
            } else {
                MyApplication.getInstance().showGestureVerify();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Re-evaluated on every activity stop; the most recently stopped activity decides the
        // value. Despite its name the flag is true while the app stays in the foreground (onResume
        // asks for the gesture when it is false), so it takes the opposite of isAppInBackground.
        wasInBackground = !NetworkUtils.isAppInBackground(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        AnalyticsEvents.clearUserState(this, pageTrackingEnabled, this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and requests are cancelled before unregistering and before
        // super.onDestroy, so no dialog or request outlives this window.
        dismissLoading();
        requestManager.cancelAll();
        MyApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * 显示Toast
     */
    public void showToast(final String toast) {
        // Goes through runOnUiThread so it can be called from worker-thread callbacks. On the UI
        // thread it runs immediately.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                ToastUtil.showText(BaseActivity.this,toast);
            }
        });
    }

    /**
     * 获取屏幕的宽度(像素)
     */
    public int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        // Reports the width of the default display for the current orientation, as filled in by
        // getMetrics.
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
