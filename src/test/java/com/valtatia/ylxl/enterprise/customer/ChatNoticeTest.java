/*
 * Tests, under Robolectric, how the logged-in app handles chat events that arrive while no chat
 * screen is open. setUp resets the IM and storage through ChatTest's shared helpers, logs in to
 * reach MainActivity, and drains the main looper. Each test then injects events through
 * ChatEndpoints, the EMClient or a broadcast, and idles the looper again. Results are read back
 * from ChatSession's stored questions, AppPreferences, Robolectric's notification and dialog
 * shadows, and the intents Host records as started.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.chat.ChatSession;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.db.personal.QuestionEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;


import stubs.backend.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * What arrives while no chat is open: unread counts, the organisation's notices, the close command,
 * the kicked-login dialog, and the HMS push token handed to the IM.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatNoticeTest {

    /**
     * The screen reached by logging in. It is used to look up strings and to check that it
     * finishes after the login conflict.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        ChatTest.resetChat();
        main = ChatTest.login();
        // Idling here lets the login's queued main-thread work run before any test injects an
        // event, so events meet a settled MainActivity.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Returns the content text of the notification posted under the given id, or null when none is
     * posted; getContentText is reached only when a notification exists.
     */
    private static String notified(int id) {
        Notification n = Shadows.shadowOf(notifications()).getNotification(id);
        return n == null ? null : Shadows.shadowOf(n).getContentText().toString();
    }

    /**
     * Clearing the active network makes the app see no connection. The first test relies on this
     * to get a posted notification instead of only a vibration.
     */
    private static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * returns null if nothing matches. contentEquals compares against any CharSequence, so styled
     * text matches too.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void repliesToAClosedChatCountAsUnreadAndNotifyWhileOffline() {
        // No ChatActivity is open for question 7001, so the reply can only update the stored
        // question and the unread flag.
        ChatEndpoints.counsellorReplies(7001, "你好，看到你的问题了");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        QuestionEntity question = ChatSession.getQuestion(7001);
        assertNotNull(question);
        assertEquals(1, (int) question.getUnreadCount());
        assertEquals("你好，看到你的问题了", question.getLastMessageContent());
        assertNull("online: only a vibration", Shadows.shadowOf(notifications()).getNotification(2352));
        assertTrue(ChatSession.hasUnread());

        // Once offline, two more replies are received. The stored count becomes 1 + 2 = 3, while
        // the notification text reports the two that arrived offline.
        offline();
        ChatEndpoints.counsellorReplies(7001, "方便聊聊吗");
        ChatEndpoints.counsellorReplies(7001, "我在");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("您有2条未读消息", notified(2352));
        assertEquals(3, (int) ChatSession.getQuestion(7001).getUnreadCount());
    }

    @Test
    public void organisationNoticeShowsADialogUntilItExpiresOrANotification() {
        // The first notice's expiry lies one second in the past and the second's one hour ahead,
        // so only the second should produce a dialog.
        ChatEndpoints.organisationNotice(5, "团体辅导通知", "本周五下午三点团体辅导", System.currentTimeMillis() - 1000);
        ChatEndpoints.organisationNotice(21, "心理讲座通知", "本周五下午三点心理讲座", System.currentTimeMillis() + 3600000);
        assertTrue(Host.await(() -> Host.dialog("心理讲座通知") != null));
        // One extra second of looper time gives a dialog for the expired notice the chance to
        // appear before the loop checks that none did.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("an expired notice is dropped", Host.text(d.getWindow().getDecorView()).contains("团体辅导通知"));
        }
        Dialog dialog = Host.dialog("心理讲座通知");
        assertTrue(Host.text(dialog.getWindow().getDecorView()).contains("本周五下午三点心理讲座"));
        // Confirming the dialog must close it and start MainActivity, which Host.nextStarted reads
        // from the recorded intents.
        dialog.findViewById(R.id.customer_alert_ok).performClick();
        assertFalse(dialog.isShowing());
        Intent next = Host.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // With an expiry of 0, the notice is expected to appear as a system notification, with no
        // dialog.
        ChatEndpoints.organisationNotice(1, "机构消息", "新的测评已上线", 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // NotifyHelper posts every notification under one id (2352), replacing the last.
        assertEquals("新的测评已上线", notified(2352));
    }

    @Test
    public void closeCommandClosesAQuestionThatIsNotOpen() {
        // A reply first creates the stored question with close status 0, so the change to 5
        // afterwards comes from the close command.
        ChatEndpoints.counsellorReplies(7001, "你好");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, (int) ChatSession.getQuestion(7001).getCloseStatus());
        ChatEndpoints.counsellorCloses(7001);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, (int) ChatSession.getQuestion(7001).getCloseStatus());
    }

    @Test
    public void loginElsewhereShowsTheConflictDialogWhichLeadsToLogin() {
        // The IM disconnect below, with the code 206, must log the user out and raise the conflict
        // dialog; the login flag is checked before and after.
        assertTrue(AppPreferences.getInstance().isLoggedIn());
        EMClient.getInstance().disconnect(206);
        assertTrue(Host.await(() -> Host.dialog(main.getString(R.string.connect_conflict)) != null));
        assertFalse(AppPreferences.getInstance().isLoggedIn());
        Dialog dialog = Host.dialog(main.getString(R.string.connect_conflict));
        // The dialog's OK button is found by its text in the view tree. Clicking it must start
        // LoginActivity and finish MainActivity.
        find(dialog.getWindow().getDecorView(), main.getString(R.string.ok)).performClick();
        assertEquals(LoginActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void hmsTokenBroadcastReachesTheIm() {
        Context app = RuntimeEnvironment.getApplication();
        String before = EMClient.getInstance().getHMSPushToken();
        // The registration broadcast carries the token in its device_token extra. The IM's stored
        // token is compared with its earlier value, then with the sent one.
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").putExtra("device_token", ""));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("an empty token is not sent", before, EMClient.getInstance().getHMSPushToken());
        app.sendBroadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").putExtra("device_token", "hms-token-1"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hms-token-1", EMClient.getInstance().getHMSPushToken());
    }
}
