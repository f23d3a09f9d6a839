package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.activity.SplashActivity;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import stubs.backend.BackendServer;
import stubs.backend.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Shared steps of the counselling tests: a fresh backend state, the logged-in user, looking at screens. */
final class ConsultSupport {
    private ConsultSupport() {
    }

    /** Boots the host (the backend stand-in with its seed data) and logs in user 1001. */
    static void bootLoggedIn() {
        Host.boot();
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setPutGuide(true);
        prefs.setLocalVersion(MyApplication.getInstance().getVersionCode());
        prefs.setCurrentBaseUrl("http://www.server.example:9600");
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
    }


    /** The main screen, reached from the start screen as the app does for a logged-in user. */
    static MainActivity main() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Activity a = Host.follow();
        assertTrue(String.valueOf(a), a instanceof MainActivity);
        return (MainActivity) a;
    }

    static Store store() {
        return BackendServer.start().store;
    }

    /** The object of a backend list whose field equals the value. */
    static JsonObject record(String list, String field, Object value) {
        Store st = store();
        synchronized (st) {
            return st.find(list, field, value);
        }
    }

    static int size(String list) {
        Store st = store();
        synchronized (st) {
            return st.list(list).size();
        }
    }

    static long num(JsonObject o, String field) {
        return Store.num(o, field);
    }

    static boolean toast(String text) {
        return Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + id, v);
        v.performClick();
    }

    static String text(Activity a) {
        return Host.text(a.getWindow().getDecorView());
    }

    static boolean shows(Activity a, String text) {
        return Host.await(() -> text(a).contains(text));
    }

    /** Clicks the list row showing the text, as a tap on it would. */
    static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (Host.text(row).contains(text)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The row view (as the list's adapter makes it) that shows the text. */
    static View row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, (ViewGroup) list);
            if (Host.text(row).contains(text)) return row;
        }
        throw new AssertionError("no row with " + text + " in " + list.getAdapter().getCount() + " rows");
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void clickIn(Dialog d, int id) {
        d.findViewById(id).performClick();
    }

    static String textOf(View v, int id) {
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }

    /** The next activity the app started, launched; it must be of the given class. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Class<T> type) {
        Activity a = Host.follow();
        assertTrue("expected " + type.getSimpleName() + " but got " + a, type.isInstance(a));
        return (T) a;
    }

    static Intent started(Class<?> type) {
        Intent[] next = new Intent[1];
        assertTrue("nothing started", Host.await(() -> (next[0] = Host.nextStarted()) != null));
        assertTrue(next[0].getComponent() == null ? String.valueOf(next[0]) : next[0].getComponent().getClassName(),
                next[0].getComponent() != null && next[0].getComponent().getClassName().equals(type.getName()));
        return next[0];
    }

    /** Hands the result the callee set back to its caller, as the system does when it finishes. */
    static void returnResult(Activity caller, int requestCode, Activity callee) {
        Shadows.shadowOf(caller).callOnActivityResult(requestCode, Shadows.shadowOf(callee).getResultCode(),
                Shadows.shadowOf(callee).getResultIntent());
    }

    /** A field of the object that no screen shows (a popup's list, a value the screen keeps). */
    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonElement json(String list) {
        Store st = store();
        synchronized (st) {
            return st.list(list).deepCopy();
        }
    }
}
