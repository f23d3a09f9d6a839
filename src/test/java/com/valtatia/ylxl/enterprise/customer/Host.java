package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.db.CacheDao;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.dialog.arrea.AreaRepository;
import com.valtatia.ylxl.enterprise.customer.dialog.arrea.AssetDatabaseManager;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import glong.util.PrefsHelper;
import stubs.backend.BackendServer;

/**
 * The host's part for tests and the launcher: the backend stand-in, the permissions the user would
 * grant, the main looper while requests run, and the activities that the app starts.
 */
public final class Host {

    public static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};

    private Host() {
    }

    /**
     * Starts the backend stand-in afresh from its seed data (no test sees an earlier one's answers) and
     * grants the permissions. Each test gets a new application but the same classes, so the singletons
     * that hold an earlier test's application (preferences, databases, the city picker's asset database,
     * the song service) are made again.
     */
    public static void boot() {
        BackendServer.start().stop();
        BackendServer.start();
        try {
            for (Class<?> type : new Class<?>[]{PrefsHelper.class, UserDatabase.class, CacheDao.class,
                    AreaRepository.class, AssetDatabaseManager.class, SongPlayService.class}) {
                Field instance = type.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Field prefs = AppPreferences.class.getDeclaredField("instance");
            prefs.setAccessible(true);
            Constructor<AppPreferences> make = AppPreferences.class.getDeclaredConstructor();
            make.setAccessible(true);
            prefs.set(null, make.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /** Runs the main looper, its clock too, until the condition holds (requests answer on other threads). */
    public static boolean await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** The next activity the app asked to start, or null. */
    public static Intent nextStarted() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates and resumes the activity an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits for the next started activity and launches it. */
    public static <T extends Activity> T follow() {
        Intent[] next = new Intent[1];
        if (!await(() -> (next[0] = nextStarted()) != null)) {
            return null;
        }
        return launch(next[0]);
    }

    /** The visible text of a view tree, one piece a line. */
    public static String text(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence t = ((TextView) view).getText();
            CharSequence h = ((TextView) view).getHint();
            if (t != null && t.length() > 0) {
                sb.append(t).append('\n');
            } else if (h != null && h.length() > 0) {
                sb.append('[').append(h).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
