/*
 * Acts as the process-wide Application singleton. It keeps a list of live BaseActivity instances,
 * wires the chat manager's connection and message callbacks into itself, and turns incoming
 * messages into notifications, vibration or unread counts depending on network state. onCreate
 * builds the shared notifier and main-thread Handler before registering with the chat manager, so
 * the callbacks that post to mainHandler or use notifier depend on onCreate having run. The
 * activity list is guarded by synchronizing on the list itself, and its last entry is treated as
 * the top activity. Session checks go through one inner checker that throttles requests by the
 * time of the last successful check.
 */
package com.valtatia.ylxl.enterprise.customer.application;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.GestureVerifyActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtils;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.db.personal.MessageEntity;
import com.valtatia.ylxl.enterprise.customer.db.personal.NotifyMessageEntity;
import com.valtatia.ylxl.enterprise.customer.entity.MessageCmdEntity;
import com.valtatia.ylxl.enterprise.customer.chat.ChatManager;
import com.valtatia.ylxl.enterprise.customer.chat.ConnectionListener;
import com.valtatia.ylxl.enterprise.customer.chat.HxMessageConverter;
import com.valtatia.ylxl.enterprise.customer.chat.MessageListener;
import com.valtatia.ylxl.enterprise.customer.chat.NotifyHelper;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.BooleanCheckRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.DeleteTokenRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.LogoutRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.VerifyUserStatusRequest;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;
import com.valtatia.ylxl.enterprise.customer.xg.XGHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 用来做一些程序全局业务逻辑, 如消息提醒
 */
public class MyApplication extends Application implements MessageListener<MessageEntity, MessageCmdEntity>, ConnectionListener {

    /**
     * Set in both attachBaseContext and onCreate so getInstance works as early as possible; it is
     * null until the framework attaches the base context.
     */
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Returns the main-looper Handler created in onCreate, so it yields null if called before
     * onCreate.
     */
    public static Handler getMainHandler() {
        return getInstance().mainHandler;
    }

    /**
     * Kept in add order because addActivity appends, so the last element is the most recently
     * added activity; every access synchronizes on this list.
     */
    private final List<BaseActivity> activities = new ArrayList<>();
    private NotifyHelper notifier;

    private Handler mainHandler;

    /**
     * Set true by onDisconnected and cleared by onReconnecting.
     */
    private boolean connectionLost = false;

    private JsonRequest.ResultListener<BooleanCheckRequest.BooleanCheckResponse> booleanCheckListener =
            new JsonRequest.ResultListener<BooleanCheckRequest.BooleanCheckResponse>() {
                @Override
                public void onResult(boolean success, BooleanCheckRequest.BooleanCheckResponse result) {
                    if (success && result.isSuccess()) {
                    }
                }
            };


    /**
     * Locks both the application and the list. With entries [A, B, C] it returns C; it returns
     * null when the list is empty.
     */
    public synchronized BaseActivity getTopActivity() {
        synchronized (activities) {
            if (activities.size() < 1)
                return null;
            return activities.get(activities.size() - 1);
        }
    }

    /**
     * Takes the second entry from the end: with [A, B, C] it returns B, and it returns null when
     * fewer than two activities are tracked.
     */
    public BaseActivity getPreviousActivity() {
        synchronized (activities) {
            if (activities.size() < 2)
                return null;
            return activities.get(activities.size() - 2);
        }
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run here, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AnalyticsEvents.trackAppLaunch(this);
        notifier = new NotifyHelper(this);
        // Callbacks from the chat layer can arrive off the UI thread, so UI work such as dialogs
        // is posted through this main-looper handler.
        mainHandler = new Handler(Looper.getMainLooper());
        Thread.setDefaultUncaughtExceptionHandler(new Logger.UncaughtHandler());

        // Order matters: the chat manager is initialised, the converter is installed as its
        // message handler, this object is registered for connection events, and then for converted
        // messages so they reach onMessagesReceived.
        ChatManager.getInstance().init2(this);
        HxMessageConverter hx = new HxMessageConverter();
        ChatManager.getInstance().setMessageHandler(hx);
        ChatManager.getInstance().setConnectionCallback(this);
        hx.addMessageListener(this);

        registerScreenOffReceiver();
    }

    /**
     * The receiver only ever sets this to true on ACTION_SCREEN_OFF; it goes back to false only
     * through setScreenOff.
     */
    private boolean screenOff = false;

    private void registerScreenOffReceiver(){
        IntentFilter filter=new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        BroadcastReceiver receiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(Intent.ACTION_SCREEN_OFF.equals(intent.getAction())){
                    screenOff = true;
                }
            }
        };
        // The receiver is registered on the Application context and stays registered for the life
        // of the process.
        registerReceiver(receiver,filter);
    }

    public boolean isScreenOff(){
        return screenOff;
    }




    /**
     * Activities register and unregister themselves. The ArrayList allows duplicates, and
     * removeActivity drops only the first matching entry.
     */
    public void addActivity(BaseActivity activity) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    /**
     * Calls finish on each tracked activity but leaves the list unchanged; entries leave it only
     * through removeActivity.
     */
    public void finishAllActivities() {
        synchronized (activities) {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * Stops playback, unregisters push and logs out of chat. If a user is stored, it then sends
     * the logout and token-deletion requests and clears the saved user. Any exception is logged
     * and swallowed, so later steps are skipped but the method still returns normally.
     */
    public void logout(boolean shouldUnregisterOnLogin) {
        try {
            if (SongPlayService.isPlaying())
                stopService(new Intent(this, SongPlayService.class));
            XGHelper.unregisterPush(this);
            ChatManager.getInstance().logout2(null);
            AppPreferences pref = AppPreferences.getInstance();
            if (pref.isLoggedIn()) {
                // Id, mobile and token are read before clearLoginUser below, which discards them.
                final int oldPlayerId = pref.getUserId();
                String oldMobile = pref.getLoginUser().userInfo.mobile;
                String oldToken = pref.getLoginUser().xgPullToken;
                new LogoutRequest(oldMobile).enqueue();
                // The token-deletion request is sent only when a push token was saved.
                if (!TextUtils.isEmpty(oldToken)) {
                    new DeleteTokenRequest(oldPlayerId, oldToken, shouldUnregisterOnLogin).enqueue();
                }
                AppPreferences.getInstance().clearLoginUser();
            }
        } catch (Exception e) {
            Logger.logErrorWithTag(getClass().getSimpleName(), e);
        }
        Logger.logDebug(getClass().getSimpleName(), "退出登录");
    }

    /**
     * Compares exact runtime classes, so subclasses of the given class are still finished.
     */
    public void finishActivitiesExcept(Class activity) {
        synchronized (activities) {
            for (Activity a : activities) {
                if (a != null && activity != a.getClass()) {
                    a.finish();
                }
            }
        }
    }

    /**
     * Logs out with token unregistering, then posts the conflict dialog to the main thread. The
     * online branch passes the top activity straight through, even when it is null. The offline
     * branch cancels notifications first and shows the dialog only when there is a top activity.
     */
    @Override
    public void onConnected() {
        logout(true);
        if (NetworkUtils.isNetworkConnected(instance)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifier.showConflictDialog(getTopActivity());
                }
            });
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifier.cancelNotifications();
                    BaseActivity activity = getTopActivity();
                    if (activity != null)
                        notifier.showConflictDialog(activity);
                }
            });
        }
    }

    @Override
    public void onDisconnected() {
        connectionLost = true;
        // Acts only while the network is up. inGesture starts true, so an exception while reading
        // the top activity suppresses the gesture screen. An empty activity list makes inGesture
        // false, so showGestureVerify is called.
        if (NetworkUtils.isNetworkConnected(instance)) {
            boolean inGesture = true;
            try {
                BaseActivity topActivity = getTopActivity();
                //  有手势锁, 不需要再显示手势锁界面
                inGesture = topActivity != null && topActivity instanceof GestureVerifyActivity;
            }catch (Exception e){}
            if (!inGesture) {
                showGestureVerify();
            }
        }
    }

    public void showGestureVerify() {
    }

    private SessionChecker sessionChecker = new SessionChecker();

    public void checkSession(){
        sessionChecker.requestSessionCheck();
    }

    /**
     * Allows at most one status request in flight, and no new request within three minutes of the
     * last successful one.
     */
    private class SessionChecker implements JsonRequest.ResultListener<VerifyUserStatusRequest.VerifyUserStatusResponse>{
        private long lastCheckTime = 0L;
        private boolean checking = false;

        @Override
        public void onResult(boolean success, VerifyUserStatusRequest.VerifyUserStatusResponse result) {
            // lastCheckTime advances only on success, so a failed request allows an immediate
            // retry; checking is cleared in both cases so later calls are not blocked.
            if (success) {
                lastCheckTime = System.currentTimeMillis();
                // When the server reports the session invalid, the user is logged out without the
                // unregister flag, the login screen is opened from the top activity, and the
                // server's message is shown.
                if (!result.success){
                    getInstance().logout(false);
                    LoginActivity.start(getTopActivity());
                    ToastUtil.showOnUiThread(result.message);
                }
            }
            checking = false;
        }

        private void requestSessionCheck() {
            if (checking || !AppPreferences.getInstance().isLoggedIn())
                return;
            // 3 * 60 * 1000 = 180000 ms. With a last check at t, a call at t + 100000 ms returns
            // here. Because lastCheckTime starts at 0, the first check always passes.
            if (System.currentTimeMillis() - lastCheckTime < 3 * 60 * 1000)
                return;
            checking = true;
            new VerifyUserStatusRequest(AppPreferences.getInstance().getUserId()).setCallback(this).enqueue();
        }
    }

    @Override
    public void onReconnecting() {
        connectionLost = false;
        if (NetworkUtils.isNetworkConnected(instance)) {
            // A connection-error toast is shown only when the device still reports a network
            // connection.
            ToastUtil.showText(instance, getString(R.string.net_connect_error));
        }
    }

    /**
     * Messages with source 4 are skipped. Source 3 or a NotifyMessageEntity payload sets
     * needNotify, but only the first NotifyMessageEntity in the batch is displayed. Every other
     * message counts as unread.
     */
    @Override
    public void onMessagesReceived(List<MessageEntity> list) {
        boolean needNotify = false;
        boolean showNotify =false;
        int unreadCount = 0;
        NotifyMessageEntity notifyMessage = null;
        for (MessageEntity m : list) {
            if (m.getSource().intValue() != 4) {
                if (m.getSource().intValue() == 3 || m.obj instanceof NotifyMessageEntity) {
                    if (notifyMessage == null && m.obj instanceof NotifyMessageEntity) {
                        notifyMessage = (NotifyMessageEntity) m.obj;
                        // Offline, the notify message is shown directly. Online, isShowDialog
                        // decides between requestNotify and showNotifyMessage.
                        if (!NetworkUtils.isNetworkConnected(this)){
                            notifier.showNotifyMessage(notifyMessage);
                        }  else {
                            //  如果当前是在线状态 需要查看是否是直接展示到Dialog
                            if (notifyMessage.isShowDialog()) {
                                notifier.requestNotify(notifyMessage);
                            } else {
                                notifier.showNotifyMessage(notifyMessage);
                            }
                        }   // end of online state
                    }   // end of notify message
                    needNotify = true;
                } else {
                    unreadCount++;
                    showNotify = true;
                }
            }
        }

        // Example: two ordinary messages and one source-3 notify message arrive. Online, the
        // device vibrates once in this block and again below for the two unread messages. Offline,
        // addUnread is called and then showUnreadNotification(2).
        if (needNotify) {
            //  如果是有网络的情况下 执行震动操作
            if (NetworkUtils.isNetworkConnected(this)) {
                notifier.vibrate();
            } else {
                notifier.addUnread();
            }
        }
        // showNotify is set only alongside unreadCount++, so both conditions hold together.
        if (showNotify && unreadCount > 0) {
            if (!NetworkUtils.isNetworkConnected(this)) {
                notifier.showUnreadNotification(unreadCount);
            } else {
                notifier.vibrate();
            }
        }
    }

    @Override
    public void onMessagesRead(List<MessageEntity> list) {

    }

    @Override
    public void onMessagesDelivered(List<MessageEntity> list) {

    }

    @Override
    public void onCmdMessagesReceived(List<MessageCmdEntity> list) {
    }

    /**
     * Returns an empty string if the package lookup throws.
     */
    public String getVersionName() {
        PackageManager packageManager = getPackageManager();
        String versionName = "";

        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        }

        return versionName;
    }

    /**
     * Returns 0 if the package lookup throws.
     */
    public int getVersionCode() {
        PackageManager packageManager = getPackageManager();
        int versionCode = 0;
        PackageInfo packInfo;
        try {
            packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packInfo.versionCode;
        } catch (NameNotFoundException e1) {
            e1.printStackTrace();
        }
        return versionCode;
    }

    public void setScreenOff(boolean screenOff) {
        this.screenOff = screenOff;
    }


    @Override
    public void onMessageSent(MessageEntity messageEntity, Object change) {
    }

    /**
     * Clears both the shown notifications and the notifier's unread counter.
     */
    public void clearNotifications() {
        notifier.cancelNotifications();
        notifier.resetUnreadCount();
    }
}
