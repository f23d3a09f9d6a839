/*
 * Drives the chat screen end to end under Robolectric. A question is asked from MainActivity, the
 * app is followed into ChatActivity, and counsellor activity comes through ChatEndpoints or
 * through messages handed straight to the EMClient. Static helpers here for reset, login, reading
 * a screen and the question id are also used by ChatNoticeTest and ChatVoipTest, so changing them
 * affects those tests too. Most tests start from answeredChat, which leaves a chat with a
 * counsellor reply and an editable input. Checks read screen text, the IM's list of sent messages,
 * ChatSession's stored questions and BackendServer's store.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.valtatia.ylxl.enterprise.customer.activity.AlertDialogActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ChatActivity;
import com.valtatia.ylxl.enterprise.customer.activity.EvaluateActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LightweightQuestionAskActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.chat.ChatManager;
import com.valtatia.ylxl.enterprise.customer.chat.ChatSession;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.entity.LightConsultingAvailableOrderBean;
import com.valtatia.ylxl.enterprise.customer.widget.MyRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import stubs.backend.BackendServer;
import stubs.backend.ChatEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Chat with a counsellor: opened from the light-consult question, text and emoji, an image, a voice
 * note, the counsellor's reply, the countdown, resending a failed message, and the evaluation.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** Host.boot() (which mounts external storage for images and voice notes); the IM starts logged out. */
    static void resetChat() throws Exception {
        // The IM is logged out after booting, so no session from an earlier test carries over;
        // login() signs in again when a test needs it.
        Host.boot();
        EMClient.getInstance().logout(true, null);
    }

    @Before
    public void setUp() throws Exception {
        resetChat();
    }

    /**
     * Collects the text of the activity's whole window through Host.text, for assertions and for
     * failure messages.
     */
    static String screen(Activity a) {
        return Host.text(a.getWindow().getDecorView());
    }

    /**
     * Polls through Host.await until the text appears. It returns false rather than failing when
     * the text never shows, so callers wrap it in assertTrue.
     */
    static boolean shows(Activity a, String text) {
        return Host.await(() -> screen(a).contains(text));
    }

    /**
     * Logs in with the fixed test account. The MainActivity result relies on Host.follow returning
     * whichever activity was started next.
     */
    static MainActivity login() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        return Host.follow();
    }

    /** Logs in, asks a free light-consult question and follows the app to its chat, which waits for a counsellor. */
    private static ChatActivity askQuestion(String brief) {
        MainActivity main = login();
        // The ask screen is started with a default-constructed order bean, so the brief typed
        // below is the question's only content.
        LightweightQuestionAskActivity.start(main, new LightConsultingAvailableOrderBean());
        LightweightQuestionAskActivity ask = Host.follow();
        ((EditText) ask.findViewById(R.id.et_lightweightAsk_brief)).setText(brief);
        ask.findViewById(R.id.bt_lightweightAsk_commit).performClick();
        ChatActivity chat = Host.follow();
        // The window manager's part: Robolectric leaves the window's visibility GONE, and the
        // countdown (a Chronometer) ticks only in a visible window.
        chat.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
        // Committing must finish the ask screen and open a chat whose input stays hidden until a
        // counsellor joins.
        assertTrue(ask.isFinishing());
        assertTrue(screen(chat), shows(chat, "等待咨询师接入"));
        assertEquals(View.GONE, chat.findViewById(R.id.hxchat_edit_layout).getVisibility());
        return chat;
    }

    /** The question's chat once the counsellor has answered it. */
    private static ChatActivity answeredChat() {
        ChatActivity chat = askQuestion("最近总是失眠");
        // The reply is sent to the question id this chat was opened with, so it lands in the open
        // chat instead of becoming an unread count.
        ChatEndpoints.counsellorReplies(questionId(chat), "你好，我是陈静");
        assertTrue(screen(chat), shows(chat, "你好，我是陈静"));
        return chat;
    }

    /**
     * Reads the questionId extra of the chat's intent, or 0 when the extra is absent.
     */
    static long questionId(ChatActivity chat) {
        return chat.getIntent().getLongExtra("questionId", 0);
    }

    /**
     * Last entry of the IM's sent list. It throws on an empty list, so callers use it only after a
     * send.
     */
    private static EMMessage lastSent() {
        List<EMMessage> sent = EMClient.getInstance().chatManager().getSentMessages();
        return sent.get(sent.size() - 1);
    }

    /**
     * Depth-first search for the first TextView whose text exactly equals the given string, or
     * null when none does.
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

    /**
     * Depth-first search for the first visible view with the given id. Rows in the message list
     * share R.id.msg_status, and hidden ones are skipped. Returns null when none is visible.
     */
    private static View visibleById(View root, int id) {
        if (root.getId() == id && root.getVisibility() == View.VISIBLE) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = visibleById(((ViewGroup) root).getChildAt(i), id);
                if (v != null) return v;
            }
        }
        return null;
    }

    @Test
    public void questionOpensChatWhereTextAndEmojiGoOutAndTheReplyComesIn() {
        ChatActivity chat = answeredChat();
        // Once the reply arrives, the counsellor header shows the name and the centre on two
        // lines.
        assertTrue(screen(chat), shows(chat, "陈静\n北京心理咨询中心"));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.hxchat_edit_layout).getVisibility());
        EditText input = chat.findViewById(R.id.hxchat_edit_txt);
        // The send button follows the input: shown while it holds text, hidden again once it is
        // cleared.
        input.setText("x");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.hxchat_edit_send).getVisibility());
        input.setText("");
        assertEquals(View.GONE, chat.findViewById(R.id.hxchat_edit_send).getVisibility());
        // performClick still works on the hidden button, which lets the test reach the
        // empty-message check and its toast.
        chat.findViewById(R.id.hxchat_edit_send).performClick();
        assertEquals("不能发送空白消息", ShadowToast.getTextOfLatestToast());

        input.setText("谢谢老师");
        // The emoji panel fills its pager asynchronously, so the grid is awaited before its first
        // cell is tapped; the tap appends the code [ee_1] to the typed text.
        chat.findViewById(R.id.hxchat_edit_emo).performClick();
        View pager = chat.findViewById(R.id.hxchat_emo_pager);
        assertTrue(Host.await(() -> pager.findViewById(R.id.gridview) != null));
        GridView emoji = pager.findViewById(R.id.gridview);
        emoji.performItemClick(emoji.getChildAt(0), 0, 0);
        assertEquals("谢谢老师[ee_1]", input.getText().toString());
        chat.findViewById(R.id.hxchat_edit_send).performClick();
        assertTrue(shows(chat, "谢谢老师"));
        // The sent body keeps the emoji code, while the on-screen check needs only the words. The
        // recipient and the SUCCESS status are read from the IM's sent message.
        assertEquals("谢谢老师[ee_1]", ((EMTextMessageBody) lastSent().getBody()).getMessage());
        assertEquals("consult501", lastSent().getTo());
        assertEquals(EMMessage.Status.SUCCESS, lastSent().status());
    }

    @Test
    public void imageFromTheGalleryAndAVoiceNoteAreSent() throws Exception {
        ChatActivity chat = answeredChat();
        ShadowActivity shadow = Shadows.shadowOf(chat);
        // The image button opens a picker dialog, and choosing the gallery starts an ACTION_PICK
        // activity for result.
        chat.findViewById(R.id.hxchat_edit_img).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        find(picker.getWindow().getDecorView(), "从相册选择").performClick();
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A cancelled pick is delivered first. The sent-message count is taken after it as a
        // baseline, so exactly one send follows the real pick.
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        int before = EMClient.getInstance().chatManager().getSentMessages().size();
        // An 8x8 JPEG written to the cache directory serves as the picked photo and is returned as
        // a file Uri.
        File photo = new File(chat.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertTrue(Host.await(() -> EMClient.getInstance().chatManager().getSentMessages().size() == before + 1));
        // The image body must point at the picked file's own path.
        assertEquals(photo.getAbsolutePath(), ((EMImageMessageBody) lastSent().getBody()).getLocalUrl());

        chat.findViewById(R.id.hxchat_edit_voice).performClick();
        View talk = chat.findViewById(R.id.hxchat_voice_btn);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.hxchat_voice_layout).getVisibility());
        // A press released at once is too short: the app toasts the hxchat_voice_time string and
        // no note is sent.
        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertEquals(chat.getString(R.string.hxchat_voice_time), ShadowToast.getTextOfLatestToast());
        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
        // Three seconds of looper time between down and up make the note 3 seconds long, which the
        // message row shows as 3".
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        talk.dispatchTouchEvent(touch(MotionEvent.ACTION_UP));
        assertTrue(Host.await(() -> lastSent().getBody() instanceof EMVoiceMessageBody));
        assertEquals(3, ((EMVoiceMessageBody) lastSent().getBody()).getLength());
        assertTrue(screen(chat), shows(chat, "3\""));
    }

    /**
     * Down time and event time are both the current uptime, at a fixed point inside the button.
     */
    private static MotionEvent touch(int action) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 10f, 10f, 0);
    }

    @Test
    public void failedMessageIsResentAfterConfirming() {
        ChatActivity chat = answeredChat();
        // Logging out of the IM makes the next send fail, which shows the failure status icon on
        // its row.
        EMClient.getInstance().logout(true, null);
        ((EditText) chat.findViewById(R.id.hxchat_edit_txt)).setText("还在吗");
        chat.findViewById(R.id.hxchat_edit_send).performClick();
        assertTrue(Host.await(() -> visibleById(chat.findViewById(R.id.hxchat_msglist), R.id.msg_status) != null));
        // The IM is logged in again before the resend, so the confirmed resend can succeed.
        ChatManager.getInstance().login2("ylxl1001", "IM_PASSWORD_PLACEHOLDER", null);
        visibleById(chat.findViewById(R.id.hxchat_msglist), R.id.msg_status).performClick();
        ShadowActivity.IntentForResult ask = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        // Tapping the failure icon starts an AlertDialogActivity for result with request code 5.
        assertEquals(5, ask.requestCode);
        // The started intent is built into an activity twice: once to cancel, which must leave the
        // failure icon visible, and once to confirm.
        AlertDialogActivity cancelled = Robolectric.buildActivity(AlertDialogActivity.class, ask.intent).setup().get();
        find(cancelled.getWindow().getDecorView(), chat.getString(R.string.cancel)).performClick();
        Shadows.shadowOf(chat).receiveResult(ask.intent, Shadows.shadowOf(cancelled).getResultCode(), null);
        assertNotNull(visibleById(chat.findViewById(R.id.hxchat_msglist), R.id.msg_status));
        AlertDialogActivity alert = Robolectric.buildActivity(AlertDialogActivity.class, ask.intent).setup().get();
        assertTrue(screen(alert).contains(chat.getString(R.string.confirm_resend)));
        find(alert.getWindow().getDecorView(), chat.getString(R.string.ok)).performClick();
        assertTrue(alert.isFinishing());
        ShadowActivity result = Shadows.shadowOf(alert);
        // The confirming activity's own result code and intent are passed back to the chat, as the
        // system would deliver them.
        Shadows.shadowOf(chat).receiveResult(ask.intent, result.getResultCode(), result.getResultIntent());
        assertTrue(Host.await(() -> visibleById(chat.findViewById(R.id.hxchat_msglist), R.id.msg_status) == null));
        assertEquals("还在吗", ((EMTextMessageBody) lastSent().getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, lastSent().status());
    }

    @Test
    public void countdownEndsTheChatWhichIsThenEvaluated() {
        ChatActivity chat = answeredChat();
        long qid = questionId(chat);
        // Just after the reply, the remaining-time label reads 29:5x. Only the leading digits are
        // matched, because seconds tick while the test waits.
        assertTrue(screen(chat), shows(chat, "剩余时间 29:5"));
        // Ten minutes of looper time later it reads 19:5x. A further 21 minutes makes 31 in all,
        // past 30, and the chat closes with the no-evaluation notice.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(screen(chat), shows(chat, "剩余时间 19:5"));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        assertTrue(screen(chat), shows(chat, chat.getString(R.string.close_qustion_no_evaluate)));
        assertEquals(View.GONE, chat.findViewById(R.id.hxchat_edit_layout).getVisibility());
        // The timeout leaves close status 1, while the counsellor's close command in
        // commandsChangeTheOpenChat leaves 5.
        assertEquals(1, (int) ChatSession.getQuestion(qid).getCloseStatus());
        // The close is also recorded on the backend, whose stored question gains a times field; it
        // is awaited because it may land after the screen changes.
        assertTrue(Host.await(() -> BackendServer.start().store.find("chatQuestions", "questionId", qid).has("times")));

        chat.findViewById(R.id.bt_hxchat_evaluate).performClick();
        ShadowActivity.IntentForResult open = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, open.intent).setup().get();
        // An empty evaluation is refused with a toast. It is accepted only after the choices, the
        // rating at child index 4 and the text are filled in.
        evaluate.findViewById(R.id.title_tv_right).performClick();
        assertEquals("请将评价信息填写完整", ShadowToast.getTextOfLatestToast());
        ((RadioButton) evaluate.findViewById(R.id.rb_evaluate_good)).setChecked(true);
        ((RadioButton) evaluate.findViewById(R.id.rb_evaluate_helpfulVery)).setChecked(true);
        MyRatingBar stars = evaluate.findViewById(R.id.myRatingBar_evaluate);
        stars.getChildAt(4).performClick();
        ((EditText) evaluate.findViewById(R.id.et_evaluate_evaluate)).setText("很有帮助");
        evaluate.findViewById(R.id.title_tv_right).performClick();
        assertTrue(Host.await(evaluate::isFinishing));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(evaluate).getResultCode());
        assertEquals("很有帮助", stored(qid, "content"));
        // The chat learns of the evaluation only through this activity result, which hides the
        // evaluate button and marks the stored question evaluated.
        Shadows.shadowOf(chat).receiveResult(open.intent, Activity.RESULT_OK, null);
        assertEquals(View.GONE, chat.findViewById(R.id.bt_hxchat_evaluate).getVisibility());
        assertTrue(ChatSession.getQuestion(qid).getIsEvaluate());
    }

    /**
     * Reads one field of the backend's stored question as a string; it throws if the question or
     * the field is missing.
     */
    private static String stored(long qid, String field) {
        return BackendServer.start().store.find("chatQuestions", "questionId", qid).get(field).getAsString();
    }

    @Test
    public void commandsChangeTheOpenChat() {
        ChatActivity chat = answeredChat();
        // A CMD message with type 1, userId 1001 and status 1 is built and handed to receive as if
        // it came from the server. The chat then hides its input and sets isBlack to 1 on the
        // login user.
        EMMessage black = EMMessage.createReceiveMessage(EMMessage.Type.CMD);
        black.addBody(new EMCmdMessageBody("cmd"));
        black.setAttribute("type", "1");
        black.setAttribute("userId", "1001");
        black.setAttribute("status", "1");
        EMClient.getInstance().chatManager().receive(black);
        assertTrue(shows(chat, chat.getString(R.string.blacklist_plase_call)));
        assertEquals(View.GONE, chat.findViewById(R.id.hxchat_edit_layout).getVisibility());
        assertEquals(1, (int) AppPreferences.getInstance().getLoginUser().isBlack);

        // isBlack is cleared before the close command, so the blacklist state does not take over
        // what the close shows.
        AppPreferences.getInstance().getLoginUser().isBlack = null;
        ChatEndpoints.counsellorCloses(questionId(chat));
        assertTrue(shows(chat, chat.getString(R.string.close_by_consule)));
        assertEquals(5, (int) ChatSession.getQuestion(questionId(chat)).getCloseStatus());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.bt_hxchat_evaluate).getVisibility());
    }

    @Test
    public void anOlderDatabaseWhoseCopyFailsKeepsItsQuestions() {
        // Table name from an older schema. The test creates it in the user's database file at
        // version 3, with one row, before logging in.
        String old = "com_valtatia_ylxl_enterprise_customer_entity_QuestionEntity";
        File file = RuntimeEnvironment.getApplication().getDatabasePath("DB_1001.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE " + old + " (questionId INTEGER, brief TEXT)");
        db.execSQL("INSERT INTO " + old + " VALUES (7, '最近总是失眠')");
        db.setVersion(3);
        db.close();
        login();
        // After the upgrade, the old table must still hold its single row.
        ChatSession.listQuestions(0); // the user's database opens, and upgrades
        db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, old));
        db.close();
    }
}
