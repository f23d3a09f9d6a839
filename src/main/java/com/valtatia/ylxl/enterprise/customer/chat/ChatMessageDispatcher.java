/*
 * Turns chat SDK events into the app's own message type Msg and command type Cmd, and passes them
 * to registered listeners. Subclasses supply the parse, build, save and command-handling hooks.
 * The final methods always run them in the same order: parse each EMMessage, drop nulls, save,
 * then post one Runnable per MessageListener to the main-thread Handler carrying the whole batch.
 * Sending builds the SDK message, saves it unread, builds its callback, then hands both to
 * ChatManager. Both listener lists are guarded by synchronizing on the list itself.
 */
package com.valtatia.ylxl.enterprise.customer.chat;

import android.os.Handler;
import android.os.Message;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;

import java.util.ArrayList;
import java.util.List;

public abstract class ChatMessageDispatcher<Msg, Cmd> {
    /**
     * Every access synchronizes on this list. addMessageListener skips duplicates, so a listener
     * is registered at most once.
     */
    private ArrayList<MessageListener<Msg, Cmd>> messageListeners = new ArrayList<>();
    /**
     * Protected so subclasses can report send results. It follows the same locking rule through
     * addSendListener, removeSendListener and hasNoSendListeners.
     */
    protected ArrayList<SendListener<Msg, Cmd>> sendListeners = new ArrayList<>();

    /**
     * Static and set once when the class loads, so MyApplication's main handler must exist before
     * any dispatcher class is first used. Every MessageListener callback is posted through it.
     */
    protected static Handler mainHandler = null;

    static {
        mainHandler = MyApplication.getMainHandler();
    }

    /**
     * A null return means the message is skipped: it is neither saved nor passed to listeners.
     */
    public abstract Msg parseMessage(EMMessage msg);

    public abstract Msg parseSentMessage(EMMessage msg, Object extra);

    public abstract EMMessage buildMessage(Msg msg, String to);

    public abstract EMCallBack buildCallback(Msg msg, EMMessage emMessage);

    /**
     * markRead is false for received and outgoing messages. It is true for read receipts, delivery
     * receipts and sent confirmations.
     */
    public abstract void saveMessage(Msg msg, boolean markRead);

    public abstract Msg parseReadMessage(EMMessage msg);

    public abstract Msg parseDeliveredMessage(EMMessage msg);

    public abstract Cmd parseCmd(EMMessage emmessage);

    /**
     * Runs synchronously on the caller's thread for each command, before any listener hears about
     * it.
     */
    public abstract void handleCmd(Cmd cmd);

    /**
     * The message is saved unread before the SDK send starts, so a local record exists whatever
     * the send outcome.
     */
    public final void sendMessage(Msg msg, String to) {
        EMMessage emMessage = buildMessage(msg, to);
        saveMessage(msg, false);
        // set message callback
        EMCallBack callback = buildCallback(msg, emMessage);
        ChatManager.getInstance().sendMessage2(emMessage, callback);
    }

    /**
     * receive messages, save and dispatch them
     */
    public final void onMessagesReceived(List<EMMessage> emMessages) {
        // Example: of 3 incoming messages, if 1 parses to null, 2 are saved and each listener
        // receives one callback with a list of 2. If none survive, nothing is posted.
        ArrayList<Msg> messages = new ArrayList<>();
        for (EMMessage emMessage : emMessages) {
            Msg msg = parseMessage(emMessage);
            if (msg != null) {
                saveMessage(msg, false);
                messages.add(msg);
            }
        }

        if(messages.size() > 0 && !hasNoMessageListeners()) {
            // The lock is held only while posting. Listeners run later on the main thread, so a
            // listener removed after posting can still receive this batch.
            synchronized (messageListeners) {
                for (final MessageListener<Msg, Cmd> listener : messageListeners) {
                    // Message.obtain with a Runnable runs that Runnable on mainHandler's thread.
                    // All listeners get the same list instance.
                    Message.obtain(mainHandler, new Runnable() {
                        @Override
                        public void run() {
                            listener.onMessagesReceived(messages);
                        }
                    }).sendToTarget();
                }
            }
        }
    }

    public final void onCmdMessagesReceived(List<EMMessage> emMessages) {
        ArrayList<Cmd> commands = new ArrayList<>();
        for (EMMessage emMessage : emMessages) {
            Cmd cmd = parseCmd(emMessage);
            if (cmd != null) {
                // Commands are handled immediately on the receiving thread. Listeners see them
                // only afterwards, on the main thread.
                handleCmd(cmd);
                commands.add(cmd);
            }
        }

        if (commands.size() > 0 && !hasNoMessageListeners()) {
            synchronized (messageListeners) {
                for (final MessageListener<Msg, Cmd> listener : messageListeners) {
                    Message.obtain(mainHandler, new Runnable() { // 方便 runnable 直接使用 listener 参数
                        @Override
                        public void run() {
                            listener.onCmdMessagesReceived(commands);
                        }
                    }).sendToTarget();
                }
            }
        }
    }

    /**
     * save ack messages and dispatch listener
     */
    public final void onMessagesRead(List<EMMessage> emMessages) {
        ArrayList<Msg> messages = new ArrayList<>();
        for (EMMessage emMessage : emMessages) {
            // Read receipts go through parseReadMessage and are saved with markRead true.
            Msg msg = parseReadMessage(emMessage);
            if (msg != null) {
                saveMessage(msg, true);
                messages.add(msg);
            }
        }

        if (messages.size() > 0 && !hasNoMessageListeners()) {
            synchronized (messageListeners) {
                for (final MessageListener<Msg, Cmd> listener : messageListeners) {
                    Message.obtain(mainHandler, new Runnable() { // 方便 runnable 直接使用 listener 参数
                        @Override
                        public void run() {
                            listener.onMessagesRead(messages);
                        }
                    }).sendToTarget();
                }
            }
        }
    }

    /**
     * save delivery report messages and dispatch listener
     */
    public final void onMessagesDelivered(List<EMMessage> emMessages) {
        ArrayList<Msg> messages = new ArrayList<>();
        for (EMMessage emMessage : emMessages) {
            // Delivery receipts follow the same path as read receipts, but use
            // parseDeliveredMessage.
            Msg msg = parseDeliveredMessage(emMessage);
            if (msg != null) {
                saveMessage(msg, true);
                messages.add(msg);
            }
        }

        if (messages.size() > 0 && !hasNoMessageListeners()) {
            synchronized (messageListeners) {
                for (final MessageListener<Msg, Cmd> listener : messageListeners) {
                    Message.obtain(mainHandler, new Runnable() { // 方便 runnable 直接使用 listener 参数
                        @Override
                        public void run() {
                            listener.onMessagesDelivered(messages);
                        }
                    }).sendToTarget();
                }
            }
        }
    }

    /**
     * save messages sent by me
     */
    public final void dispatchMessage(EMMessage emMessage, final Object extra) {
        // Handles a single message, not a batch. Listeners receive msg and extra exactly as passed
        // in.
        final Msg msg = parseSentMessage(emMessage, extra);
        if (msg != null) {
            saveMessage(msg, true);

            if (!hasNoMessageListeners()) {
                synchronized (messageListeners) {
                    for (final MessageListener<Msg, Cmd> listener : messageListeners) {
                        Message.obtain(mainHandler, new Runnable() { // 方便 runnable 直接使用 listener 参数
                            @Override
                            public void run() {
                                listener.onMessageSent(msg, extra);
                            }
                        }).sendToTarget();
                    }
                }
            }
        }
    }

    public final void addMessageListener(MessageListener<Msg, Cmd> listener) {
        synchronized (messageListeners) {
            // contains uses equals. Adding an already registered listener does nothing, and
            // removing an absent one is a no-op.
            if (!messageListeners.contains(listener)) {
                messageListeners.add(listener);
            }
        }
    }

    public final void removeMessageListener(MessageListener<Msg, Cmd> listener) {
        synchronized (messageListeners) {
            messageListeners.remove(listener);
        }
    }

    /**
     * A short lock used only to skip building and posting work when nobody is listening.
     */
    private final boolean hasNoMessageListeners() {
        synchronized (messageListeners) {
            return messageListeners.isEmpty();
        }
    }

    public final void addSendListener(SendListener<Msg, Cmd> sendListener) {
        synchronized (sendListeners) {
            if (!sendListeners.contains(sendListener)) {
                sendListeners.add(sendListener);
            }
        }
    }

    public final void removeSendListener(SendListener<Msg, Cmd> sendListener) {
        synchronized (sendListeners) {
            sendListeners.remove(sendListener);
        }
    }

    /**
     * Protected so subclasses can skip notifying when no SendListener is registered.
     */
    protected final boolean hasNoSendListeners() {
        synchronized (sendListeners) {
            return sendListeners.isEmpty();
        }
    }
}
