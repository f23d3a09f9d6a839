package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;

import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertTrue;

/** Set-up and user gestures shared by the psychological test jobs' tests. */
final class TestsHost {

    private TestsHost() {
    }

    /**
     * A fresh backend stand-in (Host.boot), the preferences reset, user 1001 logged in
     * (as StartTest.loggedInUserGoesToMain).
     */
    static LoginBean boot() {
        Host.boot();
        AppPreferences prefs = AppPreferences.getInstance();
        prefs.setCurrentBaseUrl("http://www.server.example:9600");
        LoginBean user = new LoginBean();
        user.userId = 1001;
        user.enterpriseId = 10;
        user.departmentId = 101;
        user.state = 0;
        user.userInfo = new LoginBean.UserInfoBean();
        user.userInfo.birthDate = 631152000000L;
        user.userInfo.sex = 1;
        user.userInfo.secrecy = 0;
        user.userInfo.mobile = "13800000001";
        user.userInfo.yxlUserId = "y1001";
        prefs.setLoginUser(user);
        return user;
    }

    /** Runs the main looper until the replies in flight have answered and, for page turns, a second of its clock has passed. */
    static void settle() {
        assertTrue(Host.await(Host::quiet));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(Host.await(Host::quiet));
    }

    static JsonObject state() {
        return BackendServer.start().store.data;
    }

    /** Rows of a list in the server state that match one field. */
    static List<JsonObject> rows(String list, String field, long value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : state().getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && o.get(field).getAsLong() == value) out.add(o);
        }
        return out;
    }

    /** A finger tap: down and up on the view, so a view that is not clickable ignores it. */
    static void tap(View v) {
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        Host.await(() -> true);
    }

    /** Taps a list row as the user would, once the list holds it. */
    static void tapRow(ListView list, int position) {
        Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Waits for a list to hold at least n rows. */
    static boolean rowsShown(ListView list, int n) {
        return Host.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= n);
    }

    /** The shown dialog whose text contains the words, or null. */
    static Dialog dialogWith(String words) {
        Dialog[] found = new Dialog[1];
        Host.await(() -> (found[0] = Host.dialog(words)) != null);
        return found[0];
    }

    /** The visible view of the tree whose text equals the words, or null. */
    static View viewWithText(View root, String words) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && words.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = viewWithText(((ViewGroup) root).getChildAt(i), words);
                if (v != null) return v;
            }
        }
        return null;
    }

    static String text(Activity a) {
        return Host.text(a.getWindow().getDecorView());
    }

    /** Waits until the activity's screen shows the words. */
    static boolean shows(Activity a, String words) {
        return Host.await(() -> text(a).contains(words));
    }

    /** The next started activity's intent (waiting for it). */
    static Intent started() {
        Intent[] next = new Intent[1];
        Host.await(() -> (next[0] = Host.nextStarted()) != null);
        return next[0];
    }
}
