package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.valtatia.ylxl.enterprise.customer.activity.LoginActivity;
import com.valtatia.ylxl.enterprise.customer.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;


import stubs.backend.BackendServer;

/** Shared steps of the media area's tests: login through the app, following a given screen. */
final class MediaSupport {
    private MediaSupport() {
    }

    /** Logs in through LoginActivity and returns the MainActivity it leads to. */
    static MainActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.bt_login).performClick();
        return followTo(MainActivity.class);
    }

    /** Waits for the app to start an activity of the given class (skipping others) and launches it. */
    static <T extends Activity> T followTo(Class<T> type) {
        Intent[] next = new Intent[1];
        boolean found = Host.await(() -> {
            for (Intent i; (i = Host.nextStarted()) != null; ) {
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        if (!found) throw new AssertionError("not started: " + type.getSimpleName());
        return Host.launch(next[0]);
    }

    static Intent nextService() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    static void clickItem(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    static com.google.gson.JsonObject state() {
        return BackendServer.start().store.data;
    }

    /** The first TextView of the screen showing exactly this text. */
    static android.widget.TextView findText(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return (android.widget.TextView) v;
        }
        throw new AssertionError("no text " + text);
    }
}
