/*
 * Drives the real login screen under Robolectric: each test resets shared state with Host.boot,
 * types a phone and password into the form, clicks the button, and checks which screen Host.follow
 * yields and what AppPreferences then records. Invalid input is expected to be rejected locally,
 * before any screen starts. A wrong password waits for the server's toast. Users without a
 * department or a birth date are routed to different screens. A deep link placed in AppCache
 * before the screen is built logs in without typing.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.widget.EditText;

import com.valtatia.ylxl.enterprise.customer.activity.CompleteSweerYeardActivity;
import com.valtatia.ylxl.enterprise.customer.activity.CreatePersonalFileActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logging in by password and by deep link, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        Host.boot();
        // Host.boot runs first so the activity starts against reset state, and setup drives it
        // through create, start and resume so its views exist.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Only fills the fields and clicks, without waiting, so a caller that needs the server's
     * answer must wait itself, as loginAs does through Host.follow.
     */
    private void enter(String phone, String password) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
    }

    private Activity loginAs(String phone, String password) {
        enter(phone, password);
        return Host.follow();
    }

    @Test
    public void goodPasswordReachesMain() {
        assertTrue(loginAs("13800000001", "123456") instanceof MainActivity);
        AppPreferences prefs = AppPreferences.getInstance();
        assertTrue(prefs.isLoggedIn());
        assertEquals(1001, prefs.getUserId());
        assertEquals("13800000001", prefs.getLastUserMobile());
        // After a successful login the login screen is expected to finish itself.
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        enter("13800000001", "1234567");
        assertTrue(Host.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(AppPreferences.getInstance().isLoggedIn());
        // No screen may start after a rejected password.
        assertNull(Host.nextStarted());
    }

    @Test
    public void inputIsCheckedBeforeAnyRequest() {
        enter("", "123456");
        // Compared at once, without Host.await, so these checks must answer synchronously on the
        // click.
        assertEquals(login.getString(R.string.login_phone_empty), ShadowToast.getTextOfLatestToast());
        // Ten digits, one short of the eleven in the valid number, is refused as invalid rather
        // than as empty.
        enter("1380000000", "123456");
        assertEquals(login.getString(R.string.login_phone_invalid), ShadowToast.getTextOfLatestToast());
        enter("13800000001", "");
        assertEquals(login.getString(R.string.login_password_empty), ShadowToast.getTextOfLatestToast());
        assertNull(Host.nextStarted());
    }

    @Test
    public void userWithoutDepartmentMustBindACompany() {
        assertTrue(loginAs("13800000002", "654321") instanceof CompleteSweerYeardActivity);
    }

    @Test
    public void userWithoutBirthDateFillsThemIn() {
        assertTrue(loginAs("13800000003", "111111") instanceof CreatePersonalFileActivity);
    }

    @Test
    public void deepLinkTokenLogsIn() throws Exception {
        AppCache.splashType = new SplashActivity.DeepLinkData(
                android.net.Uri.parse("ylxl://abc.homepage?{\"token\":\"deeplink-token-1001\",\"appId\":\"demo-app\"}"));
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Building the screen consumes the link data and leaves the cache empty.
        assertNull(AppCache.splashType);
        assertTrue(Host.follow() instanceof MainActivity);
    }
}
