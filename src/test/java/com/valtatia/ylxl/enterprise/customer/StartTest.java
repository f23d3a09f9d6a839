/*
 * Checks where SplashActivity sends the user depending on stored preferences: the guide on first
 * run, login once the guide is seen with nobody logged in, and main when a login record exists.
 * splashThen builds the splash screen and returns the activity it starts. Each test therefore
 * prepares preferences first and then calls it. A deep-link test resolves a custom-scheme link
 * through the manifest and checks that its token and page type are kept in AppCache.
 */
package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.valtatia.ylxl.enterprise.customer.activity.GuideActivity;
import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SplashActivity;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Start-up routing and the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Host.boot();
    }

    /**
     * Runs SplashActivity through setup, then launches and returns whatever activity it started.
     */
    private Activity splashThen() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Host.follow();
    }

    @Test
    public void firstRunShowsTheGuideAndItsEnterButtonLeadsToLoginAndTheUserStaysLoggedIn() {
        Activity guide = splashThen();
        // The message argument prints the actual activity if routing went elsewhere.
        assertTrue(String.valueOf(guide), guide instanceof GuideActivity);
        ViewPager pager = guide.findViewById(R.id.guide_pager);
        View enter = guide.findViewById(R.id.bt_enter);
        assertEquals(4, pager.getAdapter().getCount());
        // Enter is clickable only on the last of four pages (index 3). Going back to index 2
        // disables it again, which shows the state follows the page rather than latching.
        assertFalse(enter.isClickable());
        pager.setCurrentItem(3);
        assertTrue(enter.isClickable());
        pager.setCurrentItem(2);
        assertFalse(enter.isClickable());
        pager.setCurrentItem(3);
        enter.performClick();
        Activity login = Host.follow();
        assertTrue(login instanceof LoginActivity);
        // Entering records the guide as seen, so later starts skip it.
        assertTrue(AppPreferences.getInstance().isPutGuide());
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_password)).setText("123456");
        login.findViewById(R.id.bt_login).performClick();
        assertTrue(Host.follow() instanceof MainActivity);
        // The next start finds the user still logged in.
        assertTrue(splashThen() instanceof MainActivity);
        assertTrue(AppPreferences.getInstance().isLoggedIn());
    }

    @Test
    public void laterRunWithoutLoginGoesToLogin() {
        AppPreferences prefs = AppPreferences.getInstance();
        // The guide flag plus a stored version equal to the current version code make up the state
        // of a later run. With no login record, splash goes to login.
        prefs.setPutGuide(true);
        prefs.setLocalVersion(MyApplication.getInstance().getVersionCode());
        assertTrue(splashThen() instanceof LoginActivity);
    }

    @Test
    public void loggedInUserGoesToMain() {
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setPutGuide(true);
        prefs.setLocalVersion(MyApplication.getInstance().getVersionCode());
        prefs.setCurrentBaseUrl("http://www.server.example:9600");
        // A minimal login record with ids, state 0 and a userInfo is enough for splash to route to
        // main.
        LoginBean user = new LoginBean();
        user.userId = 1001;
        user.enterpriseId = 10;
        user.departmentId = 101;
        user.state = 0;
        user.userInfo = new LoginBean.UserInfoBean();
        user.userInfo.birthDate = 631152000000L;
        user.userInfo.sex = 1;
        user.userInfo.mobile = "13800000001";
        prefs.setLoginUser(user);
        assertTrue(splashThen() instanceof MainActivity);
    }

    @Test
    public void deepLinkIsKeptForTheLoginScreen() throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("ylxl://abc.homepage?{\"token\":\"t1\",\"appId\":\"a1\"}"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The system finds the screen for the link from the manifest, as a browser's tap would.
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertEquals(SplashActivity.class.getName(), found.activityInfo.name);
        // The intent is given the resolved component explicitly so that Host.launch starts exactly
        // the screen the manifest chose.
        Host.launch(intent.setClassName(found.activityInfo.packageName, found.activityInfo.name));
        // Launching the link stores its parsed data in the static AppCache.splashType: token t1
        // from the JSON after "?", and page type HOMEPAGE.
        assertNotNull(AppCache.splashType);
        assertEquals("t1", AppCache.splashType.getToken());
        assertEquals(SplashActivity.DeepLinkData.PageType.HOMEPAGE, AppCache.splashType.getPageType());
        // An unknown page value maps to null rather than throwing.
        assertNull(SplashActivity.DeepLinkData.PageType.fromValue("other"));
        // The static field is cleared by hand so this link does not reach later tests.
        AppCache.splashType = null;
    }
}
