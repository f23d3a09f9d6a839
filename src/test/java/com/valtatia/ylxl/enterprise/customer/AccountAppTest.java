/*
 * Robolectric tests that drive real screens, receivers and dialogs for the signed-in user's
 * account, against a stub backend. Each test first resets shared state through
 * AccountFlow.begin(). The Host helpers read the queue of started activities, find shown dialogs
 * and wait for asynchronous work to settle. The tests check both what the screen shows (toasts,
 * dialog text, labels) and what the stub backend or the local preferences end up storing.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.tencent.android.tpush.XGPushClickedResult;
import com.valtatia.ylxl.enterprise.customer.activity.AboutActivity;
import com.valtatia.ylxl.enterprise.customer.activity.AlertDialogActivity;
import com.valtatia.ylxl.enterprise.customer.activity.CreatePersonalFileActivity;
import com.valtatia.ylxl.enterprise.customer.activity.DataCenterActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MyXinLiDayWebViewActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SettingActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SplashActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SuggestionFeedbackActivity;
import com.valtatia.ylxl.enterprise.customer.broad.BootLaunchBroadcastReceiver;
import com.valtatia.ylxl.enterprise.customer.broad.TimedTaskBroadcastReceiver;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.xg.XGReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.BackendServer;

import static com.valtatia.ylxl.enterprise.customer.AccountFlow.click;
import static com.valtatia.ylxl.enterprise.customer.AccountFlow.confirm;
import static com.valtatia.ylxl.enterprise.customer.AccountFlow.open;
import static com.valtatia.ylxl.enterprise.customer.AccountFlow.toastIs;
import static com.valtatia.ylxl.enterprise.customer.AccountFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Profile basics, about/feedback/support/update, session watch, push and the app's receivers. */
@RunWith(RobolectricTestRunner.class)
public class AccountAppTest {

    /**
     * Local login state. Tests compare it with the backend's record or check that it was logged
     * out.
     */
    private AppPreferences prefs;

    @Before
    public void setUp() {
        // Must run first so that each test starts with a fresh backend store and app state.
        AccountFlow.begin();
        prefs = AppPreferences.getInstance();
    }

    /**
     * Pops the next started intent. It returns the target class name for an explicit intent, the
     * action for an implicit one, and null if nothing was started.
     */
    private static String started() {
        Intent next = Host.nextStarted();
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    @Test
    public void missingBirthDateAndSexAreFilledInBeforeMain() {
        // This user has no birth date or sex yet, so logging in leads to the personal-file form
        // instead of the main screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, "13800000003");
        type(login, R.id.et_login_password, "111111");
        click(login, R.id.bt_login);
        CreatePersonalFileActivity form = Host.follow();
        // Saving with nothing filled in stops at the first missing field, the birth date.
        click(form, R.id.title_tv_right);
        assertTrue(toastIs("请填写生日"));
        click(form, R.id.ll_createPersonalFile_birth);
        // The date dialog's button sets 1980-01-01, as the assertion shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_now).performClick();
        assertEquals("1980-01-01", ((TextView) form.findViewById(R.id.tv_createPersonalFile_birth)).getText().toString());
        click(form, R.id.title_tv_right);
        assertTrue(toastIs("请填写性别"));
        click(form, R.id.ll_createPersonalFile_gender);
        // Confirming the wheel without turning it keeps its first item, which is stored as sex 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_wheel_item_ok).performClick();
        click(form, R.id.title_tv_right);
        Activity main = Host.follow();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertTrue(toastIs("保存成功"));
        // Checks that the backend record received the birth date and sex, and that the local login
        // user's birth date equals the stored one.
        assertNotNull(AccountFlow.user("13800000003").getAsJsonObject("userInfo").get("birthDate"));
        assertEquals(0, AccountFlow.user("13800000003").getAsJsonObject("userInfo").get("sex").getAsInt());
        assertEquals(prefs.getLoginUser().userInfo.birthDate, Long.valueOf(AccountFlow.user("13800000003").getAsJsonObject("userInfo").get("birthDate").getAsLong()));
    }

    /**
     * Logs a user in and opens the about page from the personal centre.
     */
    private AboutActivity about() {
        AccountFlow.loggedIn("13800000001");
        return open(AccountFlow.personalCentre(), R.id.personalcenter_item_about);
    }

    @Test
    public void aboutOpensThePageFeedbackIsSentAndSupportIsDialled() {
        AboutActivity about = about();
        // The about item inside the about page opens a web view.
        click(about, R.id.personalcenter_item_about);
        assertEquals(MyWebViewActivity.class.getName(), started());

        SuggestionFeedbackActivity feedback = open(about, R.id.personalcenter_item_suggestionFeedback);
        click(feedback, R.id.title_tv_right);
        assertTrue(toastIs("要写内容哦！"));
        // The counter shows the remaining room. The 8-character text leaves 192, so the limit is
        // 200.
        type(feedback, R.id.et_suggestion_feedback, "希望增加夜间模式");
        assertEquals("您还可以输入192字", ((TextView) feedback.findViewById(R.id.tv_suggestion_feedback_content_num)).getText().toString());
        click(feedback, R.id.title_tv_right);
        assertTrue(toastIs("感谢您的建议！"));
        // The sent text must show up in the stub backend's feedback list.
        assertTrue(AccountFlow.store().list("feedbacks").toString().contains("希望增加夜间模式"));

        click(about, R.id.personalcenter_item_customerServicesPhoneNumber);
        // The call only starts after the confirm dialog. It dials the support number as an
        // ACTION_CALL intent.
        confirm();
        Intent call = Host.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4000000000", call.getDataString());
    }

    @Test
    public void updateCheckSaysLatestOrOffersTheNewVersionAndTheMainScreenChecksSilently() {
        AboutActivity about = about();
        click(about, R.id.personalcenter_item_checkUpdate);
        // Against the stub's current version, the check reports that the app is up to date.
        assertTrue(toastIs(about.getString(R.string.alert_already_last)));

        // Raising the server's version number makes the next check offer an update. The dialog
        // comes back asynchronously, hence the wait.
        AccountFlow.store().data.getAsJsonObject("appUpdate").addProperty("verNum", "2.0.0");
        click(about, R.id.personalcenter_item_checkUpdate);
        assertTrue(Host.await(() -> Host.dialog("2.0.0版本升级：") != null));
        Dialog update = Host.dialog("2.0.0版本升级：");
        assertEquals("2.0.0版本升级：", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        update.findViewById(R.id.bt_update).performClick();
        DownloadManager dm = (DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = Shadows.shadowOf(dm);
        // Tapping update queues exactly one download request, and the button switches to the
        // downloading label.
        assertEquals(1, shadow.getRequestCount());
        assertEquals("正在下载...", ((TextView) update.findViewById(R.id.bt_update)).getText().toString());

        // The main screen's start checks silently and offers the new version too (beside its other prompts).
        Robolectric.buildActivity(MainActivity.class).setup();
        // A one-slot array lets the lambda hand the found dialog back to the test.
        Dialog[] offered = new Dialog[1];
        assertTrue(Host.await(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Skips the update dialog from the about page, so only the one the main screen
                // raised can match.
                if (d != update && d.isShowing() && d.findViewById(R.id.tv_version) != null) offered[0] = d;
            }
            return offered[0] != null;
        }));
        assertEquals("2.0.0版本升级：", ((TextView) offered[0].findViewById(R.id.tv_version)).getText().toString());
    }

    @Test
    public void theStartUpCheckAnsweringAfterALogoutOrOnAClosedMainScreenAsksForNoNotice() {
        // Holds the start-up update check's answer, a failure, until the semaphore is released.
        // The route counts any fetch of the publicity notices.
        Semaphore answer = Host.hold("/checkForUpdate", BackendServer.fail(""));
        AtomicInteger notices = new AtomicInteger();
        BackendServer.start().route("/v3_11/getEnPublicityData", r -> {
            notices.incrementAndGet();
            return BackendServer.fail("");
        });
        AccountFlow.loggedIn("13800000004");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Logs out while the check is still held, then lets the answer through and waits for all
        // work to settle.
        AccountFlow.app().logout(false);
        answer.release();
        assertTrue(Host.await(Host::quiet));

        AccountFlow.loggedIn("13800000004");
        // Second case: the main screen is fully destroyed before the held answer arrives.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        answer.release();
        assertTrue(Host.await(Host::quiet));
        // In neither case may the late answer lead on to a notice fetch.
        assertEquals(0, notices.get());
    }

    @Test
    public void anInvalidSessionIsLoggedOutOnTheNextScreen() {
        AccountFlow.loggedIn("13800000001");
        // Marking the user with isBlack on the backend makes the session invalid. Merely opening
        // the settings screen must then log out and return to login.
        AccountFlow.user("13800000001").addProperty("isBlack", 1);
        Robolectric.buildActivity(SettingActivity.class).setup();
        assertTrue(Host.await(() -> !prefs.isLoggedIn()));
        assertTrue(Host.follow() instanceof LoginActivity);
        assertTrue(toastIs("用户状态异常，请重新登录"));
    }

    @Test
    public void aLoginElsewhereLogsOutWithTheConflictDialog() throws Exception {
        AccountFlow.loggedIn("13800000001");
        Robolectric.buildActivity(MainActivity.class).setup();
        // Drops the start that the main screen made during setup, so the next one read comes from
        // the conflict dialog.
        Host.nextStarted();
        // Reaches the chat client's private listener list by reflection. The test reports
        // disconnect code 206 to every listener, which it treats as a login elsewhere.
        Field f = EMClient.class.getDeclaredField("connectionListeners");
        f.setAccessible(true);
        for (Object l : (List<?>) f.get(EMClient.getInstance())) ((EMConnectionListener) l).onDisconnected(206);
        String conflict = RuntimeEnvironment.getApplication().getString(R.string.connect_conflict);
        assertTrue(Host.await(() -> Host.dialog(conflict) != null));
        // The login state is already cleared while the dialog is still showing, before the user
        // taps ok.
        assertFalse(prefs.isLoggedIn());
        Dialog d = Host.dialog(conflict);
        assertEquals(conflict, ((TextView) d.findViewById(R.id.customer_alert_body)).getText().toString());
        d.findViewById(R.id.customer_alert_ok).performClick();
        assertEquals(LoginActivity.class.getName(), started());
    }

    @Test
    public void aTappedPushOpensTheDataCentreOrTheArticle() {
        AccountFlow.loggedIn("13800000001");
        Context app = RuntimeEnvironment.getApplication();
        XGReceiver receiver = new XGReceiver();
        // Push type 1 opens the data centre. Type 0 with infoType 2 and an articleId opens the
        // article page.
        receiver.onNotifactionClickedResult(app, new XGPushClickedResult(XGPushClickedResult.NOTIFACTION_CLICKED_TYPE, "{\"type\":1}"));
        assertEquals(DataCenterActivity.class.getName(), started());
        receiver.onNotifactionClickedResult(app, new XGPushClickedResult(XGPushClickedResult.NOTIFACTION_CLICKED_TYPE,
                "{\"type\":0,\"infoType\":2,\"articleId\":501}"));
        assertEquals(MyXinLiDayWebViewActivity.class.getName(), started());
        // A deleted notification and a payload that is not JSON must start nothing.
        receiver.onNotifactionClickedResult(app, new XGPushClickedResult(XGPushClickedResult.NOTIFACTION_DELETED_TYPE, "{\"type\":1,\"time\":1}"));
        receiver.onNotifactionClickedResult(app, new XGPushClickedResult(XGPushClickedResult.NOTIFACTION_CLICKED_TYPE, "not json"));
        assertEquals(null, started());
    }

    @Test
    public void aTappedChatNotificationBringsBackTheTopScreenOrStartsTheApp() {
        // The notification-tap broadcast is sent within the app package. The main looper is idled
        // so the receiver runs before the test reads what it started.
        Intent tap = new Intent("com.examplecorp.ylxl.enterprise.customer.click.NOTIFY")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        RuntimeEnvironment.getApplication().sendBroadcast(tap);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // With no screen showing, the tap starts the app from the splash screen.
        assertEquals(SplashActivity.class.getName(), started());

        AccountFlow.loggedIn("13800000001");
        Robolectric.buildActivity(SettingActivity.class).setup();
        // Drops any start queued by the settings screen's setup, so the next one read is the
        // broadcast's.
        Host.nextStarted();
        RuntimeEnvironment.getApplication().sendBroadcast(tap);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent back = Host.nextStarted();
        assertEquals(SettingActivity.class.getName(), back.getComponent().getClassName());
        // With the settings screen on top, the tap brings it back using SINGLE_TOP instead of
        // opening a new copy.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
    }

    @Test
    public void bootArmsTheDailyTimedTask() {
        Context app = RuntimeEnvironment.getApplication();
        // Boot arms an alarm that repeats once a day and targets the timed-task receiver. That
        // intent is then delivered once to check the receiver accepts it.
        new BootLaunchBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TimedTaskBroadcastReceiver.class.getName(), fired.getComponent().getClassName());
        new TimedTaskBroadcastReceiver().onReceive(app, fired);
    }

    @Test
    public void resendPromptAnswersOkWithItsPositionOrCancels() {
        // The prompt takes the message, whether to show cancel, and the list position to return.
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), AlertDialogActivity.class)
                .putExtra("msg", "确认重发该消息？").putExtra("cancel", true).putExtra("position", 4);
        ActivityController<AlertDialogActivity> c = Robolectric.buildActivity(AlertDialogActivity.class, ask).setup();
        AlertDialogActivity prompt = c.get();
        assertTrue(Host.text(prompt.getWindow().getDecorView()).contains("确认重发该消息？"));
        // Called directly, as a click handler would be. Ok finishes with RESULT_OK and echoes
        // position 4.
        prompt.ok(null);
        assertTrue(prompt.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(prompt).getResultCode());
        assertEquals(4, Shadows.shadowOf(prompt).getResultIntent().getIntExtra("position", -1));

        AlertDialogActivity second = Robolectric.buildActivity(AlertDialogActivity.class, ask).setup().get();
        // A fresh prompt built from the same intent, closed with cancel, finishes with
        // RESULT_CANCELED.
        second.findViewById(R.id.btn_cancel).performClick();
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(second).getResultCode());
    }
}
