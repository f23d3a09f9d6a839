package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubs.backend.BackendServer;
import stubs.backend.Store;

/**
 * What the account tests share: the backend state put back after each test (these tests register
 * users, bind companies and change passwords), a login as a stored user, and the small user actions.
 */
final class AccountFlow {

    private AccountFlow() {
    }

    /** Boots the host (the backend stand-in with its seed data); the app counts as in the foreground. */
    static void begin() {
        Host.boot();
        setForegroundFlag(true);
    }

    static Store store() {
        return BackendServer.start().store;
    }

    static JsonObject user(String mobile) {
        synchronized (store()) {
            return store().userByMobile(mobile);
        }
    }

    /** The SMS code the backend last sent to the number for the purpose (1 register, 2 reset). */
    static String smsCode(String mobile, int type) {
        synchronized (store()) {
            for (JsonElement e : store().list("smsCodes")) {
                JsonObject o = e.getAsJsonObject();
                if (mobile.equals(Store.str(o, "mobile")) && Store.num(o, "type") == type) return Store.str(o, "code");
            }
        }
        return null;
    }

    /** BaseActivity's flag for "the app stayed in the foreground since the last check". */
    static void setForegroundFlag(boolean value) {
        try {
            Field f = BaseActivity.class.getDeclaredField("wasInBackground");
            f.setAccessible(true);
            f.setBoolean(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in the stored user as a finished login leaves it (StartTest.loggedInUserGoesToMain's way). */
    static LoginBean loggedIn(String mobile) {
        LoginBean user = new Gson().fromJson(user(mobile), LoginBean.class);
        AppPreferences.getInstance().setCurrentBaseUrl("http://www.server.example:9600");
        AppPreferences.getInstance().setLoginUser(user);
        return user;
    }

    /** The main screen opened on the personal centre tab. */
    static MainActivity personalCentre() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_main_personal).performClick();
        return main;
    }

    /** Clicks an item of the personal centre and opens the screen it starts. */
    static <T extends Activity> T open(Activity from, int id) {
        Host.nextStarted();
        from.findViewById(id).performClick();
        return Host.follow();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /** Presses the OK button of the CustomAlertDialog on top. */
    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.customer_alert_ok).performClick();
    }

    static boolean toastIs(String text) {
        return Host.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static MyApplication app() {
        return MyApplication.getInstance();
    }
}
