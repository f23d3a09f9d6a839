/*
 * Application object that wires the chat layer, network monitoring and notifications together,
 * using the activities list from AppState, whose last entry is the top activity. onCreate
 * publishes the static instance, registers a connectivity receiver, a chat connection listener and
 * a screen-off receiver, and installs itself as the ChatManager state and chat listener. Incoming
 * chat traffic arrives through the callback overrides, and dispatchMessage routes it to the
 * NotificationHelper. The connected flag is toggled by foreground, background, reconnect and
 * disconnect events, and it gates syncUserData. Session loss through kick-out or expiry clears the
 * stored user data and returns the user to login.
 */
package com.valtatia.ylxl.enterprise.customer.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;

import com.easemob.chat.EMChatManager;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.a.AccountManager;
import com.valtatia.ylxl.enterprise.customer.a.CacheDbHelper;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.GestureVerifyActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.e.ApiClient;
import com.valtatia.ylxl.enterprise.customer.e.MessageCallback;
import com.valtatia.ylxl.enterprise.customer.entity.MessageCmdV3Entity;
import com.valtatia.ylxl.enterprise.customer.entity.MessageV3Entity;
import com.valtatia.ylxl.enterprise.customer.entity.NotifyMessageEntity;
import com.valtatia.ylxl.enterprise.customer.f.PrefsCache;
import com.valtatia.ylxl.enterprise.customer.hx.ChatCallback;
import com.valtatia.ylxl.enterprise.customer.hx.ChatConnectionHelper;
import com.valtatia.ylxl.enterprise.customer.hx.ChatListener;
import com.valtatia.ylxl.enterprise.customer.hx.ChatManager;
import com.valtatia.ylxl.enterprise.customer.hx.ChatStateListener;
import com.valtatia.ylxl.enterprise.customer.hx.NotificationHelper;
import com.valtatia.ylxl.enterprise.customer.util.AppConfig;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtil;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;

import java.util.List;

public class ThirdAppl extends AppState implements MessageCallback,
        ChatStateListener, ChatListener {
    public int[] retryDelays = new int[]{50, 100};
    public Boolean enabled = false;
    private Handler handler;
    static ThirdAppl instance;
    boolean ready = false;
    private PrefsCache sessionManager;
    private CacheDbHelper cacheDbHelper;
    ConnectivityManager connectivityManager;
    /**
     * Set true on foreground and reconnect, and false on background and disconnect; syncUserData
     * does nothing while it is false.
     */
    private boolean connected = false;// 当前连接状态
    private boolean listening = false;// 是否正在监听连接变化
    private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
    private BroadcastReceiver screenOffReceiver = new ScreenOffReceiver(this);
    /**
     * Created in onCreate; the message and notification paths below call it, so they rely on
     * onCreate having run.
     */
    NotificationHelper notifier;

    @Override
    public void onCmdReceived(Object cmd) {
        handleCmd((MessageCmdV3Entity) cmd);
    }

    public void handleCmd(MessageCmdV3Entity c) {
    }

    public void sendCommand(String cmd, ChatCallback callback) {
        ChatManager cm = ChatManager.getInstance();
        cm.login(cmd, "YOUR_CHAT_PASSWORD", callback);
    }

    public void onMessage(MessageV3Entity m) {

    }

    @Override
    public void onOfflineMessages(@SuppressWarnings("rawtypes") List ms) {
        // The unread count is shown only when NetworkUtil.isConnected reports no connection;
        // otherwise this callback does nothing.
        if (!NetworkUtil.isConnected(this)) {
            notifier.showUnreadCount(ms.size());
        }
    }

    public void showPendingNotify(BaseActivity activity) {
        // The stored notify message is deleted before its dialog is shown, so a later call does
        // not show it again.
        NotifyMessageEntity entity = AccountManager.getInstance().getNotifyMessage(5);
        if (entity != null) {
            AccountManager.getInstance().deleteNotifyMessage(entity.getId());
            notifier.showNotifyDialog(activity, entity);
        }
    }

    public void onNotifyMessage(MessageV3Entity m) {

    }

    @Override
    public void onMessageReceived(Object message) {
        dispatchMessage((MessageV3Entity) message);
    }

    public void dispatchMessage(MessageV3Entity m) {
        // Messages whose source is 4 are dropped before any notification.
        if (m.getSource() == 4) {
            return;
        }
        // Without a connection, a notify entity always becomes a system notification; with one,
        // isShowDialog chooses between a dialog (shown with no activity passed) and a
        // notification.
        if (m.obj instanceof NotifyMessageEntity) {
            NotifyMessageEntity entity = (NotifyMessageEntity) m.obj;
            if (!NetworkUtil.isConnected(this)) {
                notifier.showNotification(entity);
            } else {
                if (entity.isShowDialog()) {
                    notifier.showNotifyDialog(null, entity);
                } else {
                    notifier.showNotification(entity);
                }
            }
        } else {
            // Other messages with source 3 are ignored; the rest raise a message notification when
            // offline, or an in-app new-message alert when online.
            if (m.getSource() == 3)
                return;
            if (!NetworkUtil.isConnected(this)) {
                notifier.showMessageNotification();
            } else {
                notifier.alertNewMessage();
            }
        }
    }

    @Override
    public void onChatMessage(Object message) {
        onNotifyMessage((MessageV3Entity) message);
    }

    @Override
    public void onOfflineMessage(Object message) {
        onMessage((MessageV3Entity) message);
    }

    @Override
    public void onKickedOut(int pos) {
        // Only a pos of 0 is handled; any other value leaves the session untouched.
        if (pos == 0) {
            // Preferences are cleared before the empty-list check, so a kick-out with no open
            // activity still wipes them but opens no login screen.
            PrefsCache.getInstance(instance).clear();
            if (activities.size() == 0)
                return;
            // MainActivity's logout is used when that instance exists; otherwise clearSession
            // resets the stored user id to -1 directly.
            if (MainActivity.instance != null) {
                MainActivity.instance.logout();
            } else {
                clearSession();
            }
            // Starts LoginActivity from the top activity with SINGLE_TOP and CLEAR_TOP, which
            // brings it forward and finishes the activities above it, and adds a logout extra.
            activities.get(activities.size() - 1).startActivity(
                    new Intent(instance, LoginActivity.class).addFlags(
                            Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra(
                            "logout", ""));
        }
    }

    /**
     * Backing flag for the overridden setUnlocked and isUnlocked accessors.
     */
    boolean unlocked = false;

    @Override
    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    @Override
    public boolean isUnlocked() {
        return unlocked;
    }

    public void resetNotifiers() {
        notifier.cancelNotifications();
        notifier.resetUnreadCount();
    }

    public void clearSession() {
        // Detaches the chat callback, then writes -1 as the user id, which syncUserData and
        // onAppForeground treat as no logged-in user.
        ChatManager.getInstance().setCallback((ChatCallback) null);
        SharedPreferences.Editor editor = PrefsCache.getInstance(this).getPreferences().edit();
        editor.putInt("userid", -1);
        editor.putString("userphone", null);
        editor.remove("HX_userid");
        // apply updates the in-memory preferences at once and writes them to disk asynchronously.
        editor.apply();
    }

    public void syncUserData() {
        // Requests fresh user data only while connected is true and the stored user id is not -1,
        // passing this object as the callback.
        int userId = AppConfig.getUserId();
        if (connected) {
            if (userId != -1) {
                ApiClient.getInstance(this).requestUserData(userId, this);
            }
        }
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The static instance is set first so that getInstance and the code using instance work as
        // soon as the listeners are registered.
        instance = this;
        registerConnectionListener();
        cacheDbHelper = new CacheDbHelper(getApplicationContext());
        handler = new Handler();
        notifier = new NotificationHelper(this);
        sessionManager = PrefsCache.getInstance(getApplicationContext());
        // This object becomes the connection helper's listener and the ChatManager state and chat
        // listener, so chat state and message events land in the overrides above.
        ChatConnectionHelper hxHelper = new ChatConnectionHelper();
        ChatManager.getInstance().setConnectionHelper(hxHelper);
        ChatManager.getInstance().setStateListener(this);
        ChatManager.getInstance().setChatListener(this);
        hxHelper.setListener(this);
        registerScreenOffReceiver();
    }

    public static ThirdAppl getInstance() {
        return instance;
    }

    /**
     * Returns null on an empty list. With three activities, for example, it returns index 2 and
     * getPreviousActivity returns index 1.
     */
    public synchronized BaseActivity getTopActivity() {
        return activities.size() < 1 ? null : activities.get(activities.size() - 1);
    }

    public synchronized BaseActivity getPreviousActivity() {
        return activities.size() < 2 ? null : activities.get(activities.size() - 2);
    }

    @Override
    public void onSessionExpired() {
        // The session is cleared before the follow-up is chosen: with a connection a
        // ReloginRunnable is posted to the main handler, and without one a LogoutRunnable.
        clearSession();
        if (MainActivity.instance != null) {
            MainActivity.instance.logout();
        }
        if (NetworkUtil.isConnected(instance)) {
            handler.post(new ReloginRunnable(this));
        } else {
            handler.post(new LogoutRunnable(this));
        }
    }

    @Override
    public void onAppForeground() {
        // connected must be set before syncUserData runs, because syncUserData returns early while
        // it is false.
        connected = true;
        if (AppConfig.getUserId() != -1) {
            if (NetworkUtil.isConnected(instance)) {
                handler.post(new ResumeRunnable(this));
                // The default is true, so if reading the top activity throws, the sync is skipped.
                // A null top counts as not the gesture screen, so an empty list still syncs.
                boolean GestureVerifyActivityIsTop = true;
                try {
                    BaseActivity c = getTopActivity();
                    GestureVerifyActivityIsTop = (c == null ? false
                            : (c instanceof GestureVerifyActivity));
                } catch (Exception e) {
                    Logger.error(e);
                }
                if (!GestureVerifyActivityIsTop) {
                    syncUserData();
                }
            }
        }
    }

    @Override
    public void onAppBackground() {
        // Marking the app disconnected here stops syncUserData until the app comes back to the
        // foreground or reconnects.
        connected = false;
        if (NetworkUtil.isConnected(instance)) {
            handler.post(new PauseRunnable(this));
        }
    }

    private void registerConnectionListener() {
        // Registers for connectivity-change broadcasts and adds a ChatConnectionListener to
        // EMChatManager; both happen once, from onCreate.
        connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, intentFilter);
        listening = true;
        ChatConnectionListener connectionListener = new ChatConnectionListener(this);
        // 注册一个连接监听器
        EMChatManager.getInstance().addConnectionListener(connectionListener);
    }

    final void onReconnected() {
        connected = true;
        if (NetworkUtil.isConnected(this)) {
            boolean GestureVerifyActivityIsTop = true;
            try {
                // True only when the list is non-empty and its last entry is a
                // GestureVerifyActivity; an exception leaves the default true and skips the sync.
                GestureVerifyActivityIsTop = activities.isEmpty()
                        || !(activities.get(activities.size() - 1) instanceof
                        GestureVerifyActivity) ? false : true;
            } catch (Exception e) {
                Logger.error(e);
            }
            if (!GestureVerifyActivityIsTop) {
                syncUserData();
            }
        }
    }

    void onDisconnected(int reason) {
        connected = false;
        // The disconnection toast appears only while NetworkUtil still reports a connection, so a
        // plain network loss stays silent.
        if (NetworkUtil.isConnected(this)) {
            ToastUtil.show(this, R.string.toast_disconnection);
        }
    }

    /**
     * Screen-off broadcasts reach only receivers registered at runtime, as done here from
     * onCreate.
     */
    private void registerScreenOffReceiver() {
        IntentFilter intentFilter = new IntentFilter(
                Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenOffReceiver, intentFilter);
    }

}
