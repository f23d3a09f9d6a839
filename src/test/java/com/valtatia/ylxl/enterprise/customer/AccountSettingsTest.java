/*
 * Tests the settings reached from the personal centre (do-not-disturb, cache clearing, logout,
 * password change and the gesture lock) as well as the older SeettingActivity. settings() logs in
 * the seeded user and opens SettingActivity from MainActivity's personal tab. draw() makes a
 * gesture pattern from touch events. setAppInForeground sets the process importance that
 * ActivityManager reports, which lets returnFromBackgroundWithLock tell a real return from the
 * background apart from moves inside the app. Outcomes are checked in AppPreferences, in toasts
 * and dialog text, and in the server's user record.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.activity.GestureEditActivity;
import com.valtatia.ylxl.enterprise.customer.activity.GesturePasswordActivity;
import com.valtatia.ylxl.enterprise.customer.activity.GestureVerifyActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.ModifyPasswordActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SeettingActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SettingActivity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.Md5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import static com.valtatia.ylxl.enterprise.customer.AccountFlow.click;
import static com.valtatia.ylxl.enterprise.customer.AccountFlow.confirm;
import static com.valtatia.ylxl.enterprise.customer.AccountFlow.open;
import static com.valtatia.ylxl.enterprise.customer.AccountFlow.toastIs;
import static com.valtatia.ylxl.enterprise.customer.AccountFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Settings from the personal centre: do-not-disturb, cache, logout, password, gesture lock. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    /**
     * Taken after AccountFlow.begin, so it refers to the preferences of the booted app.
     */
    private AppPreferences prefs;

    @Before
    public void setUp() {
        AccountFlow.begin();
        prefs = AppPreferences.getInstance();
    }

    private SettingActivity settings() {
        // The login must be stored before MainActivity is built, so the main screen opens as a
        // logged-in user.
        AccountFlow.loggedIn("13800000001");
        return open(AccountFlow.personalCentre(), R.id.personalcenter_item_seeting);
    }

    @Test
    public void doNotDisturbAndClearCache() throws Exception {
        SettingActivity settings = settings();
        // Each click flips the stored flag: on, with a toast, then off.
        click(settings, R.id.personalcenter_tb_DND);
        assertTrue(toastIs("勿扰开启"));
        assertTrue(prefs.getDndEnabled());
        click(settings, R.id.personalcenter_tb_DND);
        assertFalse(prefs.getDndEnabled());

        // The PIC cache directory is created if absent and emptied, so the dialog's size counts
        // only the file written here.
        File pic = new File(AppCache.StorageDir.PIC.toString());
        pic.mkdirs();
        for (File old : pic.listFiles()) old.delete();
        try (FileOutputStream out = new FileOutputStream(new File(pic, "cached.jpg"))) {
            out.write(new byte[3000]);
        }
        click(settings, R.id.personalcenter_item_cleanCache);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The body text is checked exactly for the 3000-byte file.
        assertEquals("清理缓存(2K)", ((TextView) dialog.findViewById(R.id.customer_alert_body)).getText().toString());
        confirm();
        assertTrue(toastIs("清理完成"));
        // Confirming the dialog deleted the cached file.
        assertEquals(0, pic.listFiles().length);
    }

    @Test
    public void logoutEndsTheSessionAndTheServerForgetsThePushToken() {
        // Logs in through the screen rather than AccountFlow.loggedIn, so the steps after a real
        // login also run here.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_password, "123456");
        click(login, R.id.bt_login);
        assertTrue(Host.follow() instanceof MainActivity);
        // XGHelper registered after the login and saved the token, here and on the server.
        assertTrue(Host.await(() -> prefs.getLoginUser().xgPullToken != null && !prefs.getLoginUser().xgPullToken.isEmpty()));
        String token = prefs.getLoginUser().xgPullToken;
        // Waits until the server's record lists the same token under "pushTokens".
        assertTrue(Host.await(() -> AccountFlow.user("13800000001").has("pushTokens")
                && AccountFlow.user("13800000001").getAsJsonArray("pushTokens").toString().contains(token)));

        SettingActivity settings = open(AccountFlow.personalCentre(), R.id.personalcenter_item_seeting);
        click(settings, R.id.personalcenter_bt_logout);
        confirm();
        assertTrue(Host.follow() instanceof LoginActivity);
        assertFalse(prefs.isLoggedIn());
        // Awaited, because the server may drop the token and the "sessionId" only after the login
        // screen is shown.
        assertTrue(Host.await(() -> !AccountFlow.user("13800000001").getAsJsonArray("pushTokens").toString().contains(token)
                && !AccountFlow.user("13800000001").has("sessionId")));
    }

    @Test
    public void changePasswordLogsOutAndTheNewOneLogsIn() {
        ModifyPasswordActivity modify = open(settings(), R.id.personalcenter_item_modifyPassword);
        // An empty form is refused first with the enter-old-password toast.
        click(modify, R.id.title_tv_right);
        assertTrue(toastIs("请输入旧密码"));
        type(modify, R.id.et_modify_password_old_pwd, "654321");
        type(modify, R.id.et_modify_password_new_pwd, "changed1");
        click(modify, R.id.title_tv_right);
        // A wrong old password is refused, and the new password is kept in its field for the next
        // try.
        assertTrue(toastIs("旧密码错误"));
        type(modify, R.id.et_modify_password_old_pwd, "123456");
        click(modify, R.id.title_tv_right);
        // A successful change ends the session and opens the login screen.
        LoginActivity login = Host.follow();
        assertTrue(toastIs("密码修改成功"));
        assertFalse(prefs.isLoggedIn());
        // The server now holds the MD5 of the new password, and logging in with it below reaches
        // MainActivity.
        assertEquals(Md5Util.md5("changed1"), AccountFlow.user("13800000001").get("password").getAsString());
        type(login, R.id.et_login_phone, "13800000001");
        type(login, R.id.et_login_password, "changed1");
        click(login, R.id.bt_login);
        assertTrue(Host.follow() instanceof MainActivity);
    }

    /** Draws a pattern of node numbers (1-9, row by row) on the gesture grid of the screen. */
    private static void draw(View screen, String pattern) {
        ViewGroup container = screen.findViewById(R.id.gesture_container);
        // The last child of the gesture container is taken as the view that gets the touches.
        View drawView = container.getChildAt(container.getChildCount() - 1);
        // The grid is taken as three square cells per row, each a third of the screen width.
        int cell = screen.getResources().getDisplayMetrics().widthPixels / 3;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < pattern.length(); i++) {
            // Node n maps to column (n-1)%3 and row (n-1)/3, touched at the cell centre. For
            // example, '5' gives index 4, so x = y = 1.5 × cell.
            int n = pattern.charAt(i) - '1';
            float x = (n % 3) * cell + cell / 2f, y = (n / 3) * cell + cell / 2f;
            // The first node gets ACTION_DOWN and the rest ACTION_MOVE; all events share one
            // timestamp.
            drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // ACTION_UP ends the pattern; its coordinates are not used to pick a node.
        drawView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        // Runs what the touch handling posted to the main looper before the test reads the result.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void gestureLockIsSetByDrawingTwice() {
        GesturePasswordActivity gesture = open(settings(), R.id.personalcenter_item_gesturePassword);
        click(gesture, R.id.tb_gesture_pwd_open);
        GestureEditActivity edit = Host.follow();
        // Toggling alone does not turn the lock on; the lock is on only after a pattern is saved.
        assertFalse(prefs.isGesturePwdOpen());
        View screen = edit.getWindow().getDecorView();
        draw(screen, "12");
        // Two nodes fall below the three-point minimum that the tip states.
        assertTrue(((TextView) edit.findViewById(R.id.text_tip)).getText().toString().contains("最少链接3个点"));
        // The first valid pattern is kept, and the second, "1236", differs from it in its last
        // node.
        draw(screen, "1235");
        draw(screen, "1236");
        assertTrue(((TextView) edit.findViewById(R.id.text_tip)).getText().toString().contains("与上一次绘制不一致"));
        // Lets the callbacks posted after the mismatch run before the next draw.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        draw(screen, "1235");
        assertTrue(edit.isFinishing());
        // A third draw equal to the first finishes the screen and saves the pattern as its node
        // numbers.
        assertEquals("1235", prefs.getGesturePassword());
        assertTrue(prefs.isGesturePwdOpen());
    }

    private static void setAppInForeground(boolean foreground) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                RuntimeEnvironment.getApplication().getPackageName(), 1, null);
        // Foreground or cached importance is what makes a stop look like a move inside the app or
        // like leaving it.
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        Shadows.shadowOf(am).setProcesses(Collections.singletonList(info));
    }

    /** Main, with the lock on, goes to the background and comes back: the lock screen is asked for. */
    private GestureVerifyActivity returnFromBackgroundWithLock() {
        AccountFlow.loggedIn("13800000001");
        prefs.setGesturePassword("1235");
        prefs.setGesturePwdOpen(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Drops any Intent started while main was set up, so later checks see only starts caused
        // by the lifecycle.
        Host.nextStarted();
        // Moving within the app asks for nothing.
        setAppInForeground(true);
        // A full stop and restart while the process counts as foreground starts nothing.
        main.pause().stop().restart().start().resume();
        assertNull(Host.nextStarted());
        setAppInForeground(false);
        // Stopping while the process is reported as cached, then resuming in the foreground,
        // counts as a return from the background.
        main.pause().stop();
        setAppInForeground(true);
        main.restart().start().resume();
        Intent verify = Host.nextStarted();
        assertEquals(GestureVerifyActivity.class.getName(), verify.getComponent().getClassName());
        // The verify screen is opened from the Intent that main started.
        return Host.launch(verify);
    }

    @Test
    public void gestureLockIsCheckedOnReturnFromBackground() {
        GestureVerifyActivity verify = returnFromBackgroundWithLock();
        // The phone number of the logged-in user is shown with its middle digits masked.
        assertEquals("138****0001", ((TextView) verify.findViewById(R.id.text_phone_number)).getText().toString());
        View screen = verify.getWindow().getDecorView();
        draw(screen, "1236");
        // After one wrong try, four tries are left, so five wrong tries use them all.
        assertEquals("密码错误,还可尝试4次", ((TextView) verify.findViewById(R.id.text_tip)).getText().toString());
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        // The right pattern finishes the screen and keeps the session.
        draw(screen, "1235");
        assertTrue(verify.isFinishing());
        assertTrue(prefs.isLoggedIn());
    }

    @Test
    public void fiveWrongGesturesLogOut() {
        GestureVerifyActivity verify = returnFromBackgroundWithLock();
        View screen = verify.getWindow().getDecorView();
        for (int i = 0; i < 5; i++) {
            draw(screen, "789");
            // The pause after each wrong try lets the screen's posted callbacks run before the
            // next draw, as in the single-mistake test.
            Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        }
        assertTrue(Host.follow() instanceof LoginActivity);
        assertFalse(prefs.isLoggedIn());
        // Running out of tries logs out, turns the lock off and clears the saved pattern.
        assertFalse(prefs.isGesturePwdOpen());
        assertNull(prefs.getGesturePassword());
    }

    @Test
    public void olderSettingsScreenTogglesAndClears() {
        AccountFlow.loggedIn("13800000001");
        prefs.setDndEnabled(true); // the toggle starts from the stored flag
        SeettingActivity old = Robolectric.buildActivity(SeettingActivity.class).setup().get();
        click(old, R.id.personalcenter_tb_DND);
        // The stored flag was on, so the first click turns do-not-disturb off.
        assertTrue(toastIs("勿扰关闭"));
        assertFalse(prefs.getDndEnabled());
        click(old, R.id.personalcenter_item_cleanCache);
        // On this older screen, clearing runs without a confirm dialog.
        assertTrue(toastIs("清理完成"));
        click(old, R.id.personalcenter_item_modifyPassword);
        // The password item starts ModifyPasswordActivity; only the started Intent is checked.
        assertEquals(ModifyPasswordActivity.class.getName(), Host.nextStarted().getComponent().getClassName());
    }
}
