// Stand-in for the Hyphenate IM SDK (com.hyphenate), written from the app's callers only.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry point of the IM stand-in. Everything lives in memory: login accepts any non-empty user
 * name and password (a second login without logout answers error 200, "already logged in"),
 * logout clears the user, and callbacks are called at once on the caller's thread.
 * The connection drops only when the server says so ({@link #disconnect}, the door for tests and the
 * backend stand-in), which tells the connection listeners.
 */
public class EMClient {
    /** Error code of a login while a user is still logged in. */
    public static final int ERROR_ALREADY_LOGGED_IN = 200;
    /** Error code of a login with an empty user name or password. */
    public static final int ERROR_INVALID_USER = 101;

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMPushManager pushManager = new EMPushManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private Context context;
    private EMOptions options;
    private boolean debugMode;
    private volatile String currentUser;
    private String hmsPushToken;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.options = options;
    }

    /** True once init has run (for tests). */
    public boolean isInitialized() {
        return context != null;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMPushManager pushManager() {
        return pushManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void login(String username, String password, EMCallBack callback) {
        if (username == null || username.isEmpty() || password == null || password.isEmpty()) {
            if (callback != null) {
                callback.onError(ERROR_INVALID_USER, "invalid user name or password");
            }
            return;
        }
        if (currentUser != null) {
            if (callback != null) {
                callback.onError(ERROR_ALREADY_LOGGED_IN, "already logged in as " + currentUser);
            }
            return;
        }
        currentUser = username;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        currentUser = null;
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The logged-in user name, or null. */
    public String getCurrentUser() {
        return currentUser;
    }

    public void sendHMSPushTokenToServer(String appId, String token) {
        this.hmsPushToken = token;
    }

    /** The last HMS push token sent to the server, or null (for tests). */
    public String getHMSPushToken() {
        return hmsPushToken;
    }

    /**
     * The server ends the connection with an error code (206: the account logged in on another device;
     * 207: the account was removed): the user is logged out and the listeners are told.
     */
    public void disconnect(int error) {
        currentUser = null;
        for (EMConnectionListener listener : connectionListeners) {
            listener.onDisconnected(error);
        }
    }
}
