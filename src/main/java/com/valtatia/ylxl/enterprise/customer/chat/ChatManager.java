/*
 * Wraps the EMClient chat SDK in a lazily created singleton. init2 configures and starts the SDK
 * only in the app's main process, then registers this object as the message listener and an inner
 * object as the connection listener. Incoming message events are forwarded to a
 * ChatMessageDispatcher that must be set beforehand. Connection changes become calls on an
 * optional ConnectionListener, and the network check uses the app context saved by init2. login2,
 * logout2 and sendMessage2 wrap SDK calls and relay their results to a StatusListener or an
 * EMCallBack.
 */
package com.valtatia.ylxl.enterprise.customer.chat;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.util.NetUtils;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.util.Logger;

import java.util.Iterator;
import java.util.List;

public class ChatManager implements EMMessageListener {

    /**
     * Created on the first getInstance call, so app stays null until init2 runs.
     */
    private static ChatManager instance = null;

    private ConnectionListener connectionCallback;

    private ChatMessageDispatcher messageHandler;

    private MyApplication app;

    /**
     * Set to true on disconnect codes 207 and 206; nothing in this class resets it.
     */
    private boolean kicked = false;

    public void setConnectionCallback(ConnectionListener connectionCallback) {
        this.connectionCallback = connectionCallback;
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ChatManager getInstance() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    /**
     * Registered with the SDK by init2; it translates SDK connection events into calls on
     * connectionCallback, each guarded by a null check.
     */
    private EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
            if(connectionCallback != null){
                // A successful connection is reported through the callback's onDisconnected
                // method.
                connectionCallback.onDisconnected();
            }

        }

        @Override
        public void onDisconnected(final int error) {
            // Codes 207 and 206 both mark the session as kicked and report through the callback's
            // onConnected method.
            if (error == 207) {
                kicked = true;
                if(connectionCallback != null){
                    connectionCallback.onConnected();
                }
            } else if (error == 200) {
                // error 200 is ignored
            } else if (error == 206) {
                kicked = true;
                if(connectionCallback !=null){
                    connectionCallback.onConnected();
                }
            }  else {
                // For any other code, the callback gets onDisconnected when a network is present
                // and onReconnecting when not; for example, code 1 with no network gives
                // onReconnecting. This check reads app, so init2 must have run.
                if(NetUtils.hasNetwork(app)){
                    if(connectionCallback !=null){
                        connectionCallback.onDisconnected();
                    }
                } else {
                    if(connectionCallback !=null){
                        connectionCallback.onReconnecting();
                    }
                }
            }
        }
    };

    public ChatMessageDispatcher getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(ChatMessageDispatcher messageHandler) {
        this.messageHandler = messageHandler;
    }

    /**
     * Must run before other calls, because getProcessName and the network check read app. The SDK
     * is set up only when the current process name equals the package name, ignoring case. A
     * process such as "pkg:remote", or a null name, skips setup entirely and registers no
     * listeners.
     */
    public void init2(MyApplication app) {
        this.app = app;
        String processName = getProcessName(android.os.Process.myPid());
        if (processName != null) {
            boolean defaultProcess = processName.equalsIgnoreCase(this.app.getPackageName());
            if (defaultProcess) {
                EMOptions options = new EMOptions();
                options.setAutoLogin(true);
                options.setAcceptInvitationAlways(true);
                options.setMipushConfig("YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
                options.setRequireAck(true);
                options.setRequireDeliveryAck(true);
                options.setAutoAcceptGroupInvitation(true);
                options.setDeleteMessagesAsExitGroup(false);
                options.setSortMessageByServerTime(true);
                EMClient.getInstance().init(app, options);
                EMClient.getInstance().setDebugMode(false);
                EMClient.getInstance().chatManager().addMessageListener(this);
                EMClient.getInstance().addConnectionListener(connectionListener);
            }

        }
    }

    /**
     * Each forwarding method throws MissingAdapterException when no dispatcher has been set, so
     * setMessageHandler must be called before the SDK delivers events.
     */
    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        if(messageHandler != null){
            messageHandler.onMessagesReceived(messages);
        }else{
            throw new MissingAdapterException();
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        if(messageHandler != null){
            messageHandler.onCmdMessagesReceived(messages);
        }else{
            throw new MissingAdapterException();
        }
    }

    /**
     * Read receipts go to the dispatcher's onMessagesDelivered, while delivery receipts below go
     * to onMessagesRead.
     */
    @Override
    public void onMessageRead(List<EMMessage> messages) {
        if(messageHandler != null){
            messageHandler.onMessagesDelivered(messages);
        }else{
            throw new MissingAdapterException();
        }
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        if(messageHandler != null){
            messageHandler.onMessagesRead(messages);
        }else{
            throw new MissingAdapterException();
        }
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {

    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        if(messageHandler != null){
            messageHandler.dispatchMessage(message, change);
        }else{
            throw new MissingAdapterException();
        }
    }

    /**
     * The callback is attached before sending, so the SDK reports this message's status changes to
     * it.
     */
    public void sendMessage2(EMMessage emMessage, final EMCallBack callBack) {
        emMessage.setMessageStatusCallback(callBack);
        EMClient.getInstance().chatManager().sendMessage(emMessage);
    }

    /**
     * Scans the running app processes for the given pid. A match is returned only if its name
     * resolves as an installed application. If the lookup fails, the exception is swallowed and
     * the scan continues, and it returns null when nothing qualifies.
     */
    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) this.app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        Iterator<ActivityManager.RunningAppProcessInfo> i = l.iterator();
        PackageManager pm = this.app.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pid) {
                    // throws when the process name is not an installed package name
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    return info.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * SDK success calls listener.onStart, an SDK error calls listener.onSuccess with the error
     * text, and SDK progress calls listener.onError. With a null listener, errors are dropped and
     * no retry happens.
     */
    public void login2(final String username, final String password, final StatusListener listener) {
        EMClient.getInstance().login(username, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onError(final int i, final String s) {
                if (listener != null) {
                    // Error 200 triggers a logout followed by a fresh login2 with the same
                    // arguments, and the cycle repeats if the retry fails with 200 again. If the
                    // logout fails, its error is logged and the listener gets the original login
                    // error text s.
                    if (200 == i) {
                        EMClient.getInstance().logout(true, new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                login2(username, password, listener);
                            }

                            @Override
                            public void onProgress(int i, String s) {

                            }

                            @Override
                            public void onError(int logoutCode, String logoutError) {
                                Logger.logTagged("HXManager", logoutError);
                                listener.onSuccess(s);
                            }
                        });
                    } else {
                        Logger.logTagged("HXManager", "(" + i + ")" + s);
                        listener.onSuccess(s);
                    }
                }
            }

            @Override
            public void onProgress(int i, String s) {
                if (listener != null) {
                    listener.onError(i, s);
                }
            }
        });
    }

    /**
     * Uses the same mapping as login2: success goes to onStart, progress to onError, and error
     * text to onSuccess.
     */
    public void logout2(final StatusListener listener) {
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                if (listener != null) {
                    listener.onStart();
                }
            }

            @Override
            public void onProgress(int i, String s) {
                if (listener != null) {
                    listener.onError(i, s);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (listener != null) {
                    listener.onSuccess(s);
                }
            }
        });
    }

}
