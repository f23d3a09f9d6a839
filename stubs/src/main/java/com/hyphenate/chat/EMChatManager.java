// Stand-in for the Hyphenate IM SDK (com.hyphenate), written from the app's callers only.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Sends and delivers messages in memory. sendMessage completes at once (SUCCESS, or FAIL when
 * nobody is logged in) and reports to the message's status callback. {@link #receive} is the door
 * for tests and the backend stand-in: it hands an incoming message to the registered listeners.
 * Listeners are called on the caller's thread.
 */
public class EMChatManager {
    /** Error code reported when a message is sent while nobody is logged in. */
    public static final int ERROR_NOT_LOGGED_IN = 201;

    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final List<EMMessage> sent = Collections.synchronizedList(new ArrayList<EMMessage>());

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void sendMessage(EMMessage message) {
        EMCallBack callback = message.getMessageStatusCallback();
        if (EMClient.getInstance().getCurrentUser() == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (callback != null) {
                callback.onError(ERROR_NOT_LOGGED_IN, "not logged in");
            }
            return;
        }
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (message.getBody() instanceof EMFileMessageBody) {
            ((EMFileMessageBody) message.getBody()).upload();
        }
        sent.add(message);
        message.setStatus(EMMessage.Status.SUCCESS);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The messages sent so far, oldest first (for tests and the backend stand-in). */
    public List<EMMessage> getSentMessages() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    /**
     * Delivers one incoming message: command messages go to onCmdMessageReceived, others to
     * onMessageReceived. A file body whose remote URL is a file: URI is then "downloaded" (its local
     * path set) and a status callback the listeners attached is told onSuccess.
     */
    public void receive(EMMessage message) {
        List<EMMessage> batch = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) {
            if (message.getBody() instanceof EMCmdMessageBody) {
                listener.onCmdMessageReceived(batch);
            } else {
                listener.onMessageReceived(batch);
            }
        }
        if (message.getBody() instanceof EMFileMessageBody) {
            EMFileMessageBody body = (EMFileMessageBody) message.getBody();
            String remote = body.getRemoteUrl();
            if (body.getLocalUrl() == null && remote != null && remote.startsWith("file:")) {
                body.setLocalUrl(new File(java.net.URI.create(remote)).getAbsolutePath());
            }
            EMCallBack callback = message.getMessageStatusCallback();
            if (callback != null) {
                callback.onSuccess();
            }
        }
    }
}
