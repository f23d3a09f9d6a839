package com.valtatia.ylxl.enterprise.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.db.CacheDao;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.dialog.arrea.AreaRepository;
import com.valtatia.ylxl.enterprise.customer.dialog.arrea.AssetDatabaseManager;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.ListDataHelper;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;

import glong.util.PrefsHelper;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubs.backend.BackendServer;

/**
 * The host's part for tests and the launcher: the backend stand-in, the permissions the user would
 * grant, the main looper while requests run, and the activities that the app starts.
 */
public final class Host {

    public static final String[] PERMISSIONS = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO",
            "android.permission.ACCESS_FINE_LOCATION", "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE"};

    private static final Class<?> REQUESTS = type("com.valtatia.ylxl.enterprise.customer.net.request.RequestManager");

    private Host() {
    }

    private static Class<?> type(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Starts the backend stand-in afresh from its seed data (no test sees an earlier one's answers),
     * marks external storage mounted, as a device has it, and grants the permissions. What an earlier
     * test left running has already ended (Settle), so none of its requests answers into this test.
     * Each test gets a new application but the same classes, so the singletons that hold an earlier
     * test's application (preferences, databases, the city picker's asset database, the song service,
     * the request manager, the image loader and the older lists' helper) are made again.
     */
    public static void boot() {
        BackendServer.start().stop();
        BackendServer.start();
        try {
            for (Class<?> type : new Class<?>[]{PrefsHelper.class, UserDatabase.class, CacheDao.class,
                    AreaRepository.class, AssetDatabaseManager.class, SongPlayService.class, REQUESTS,
                    ImageLoaderManager.class, ListDataHelper.class}) {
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
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
    }

    /**
     * Robolectric calls it (META-INF/services) as it sets up each test, before it empties the main
     * looper: what the earlier test left running ends first (see settle), so nothing of it can post to
     * this test's looper, not even while Robolectric makes this test's application.
     */
    public static final class Settle implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            settle();
        }
    }

    /**
     * Ends what an earlier test left running: its requests (cancelled), the image loads, the xUtils
     * requests and the AsyncTasks, and waits until their threads are done.
     */
    private static void settle() {
        try {
            Dispatcher dispatcher = dispatcher();
            if (dispatcher != null) {
                dispatcher.cancelAll();
            }
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().destroy();
            }
            Field pool = HttpUtils.class.getDeclaredField("EXECUTOR");
            pool.setAccessible(true);
            ThreadPoolExecutor xutils = (ThreadPoolExecutor) pool.get(null);
            FutureTask<Void> tasks = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(tasks);
            tasks.get(15, TimeUnit.SECONDS);
            long end = System.currentTimeMillis() + 15000;
            while ((dispatcher != null && dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() > 0)
                    || xutils.getActiveCount() > 0) {
                if (System.currentTimeMillis() > end) {
                    throw new IllegalStateException("an earlier test's requests are still running");
                }
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | ExecutionException | TimeoutException e) {
            throw new IllegalStateException(e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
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

    /**
     * True when no request of the app is running or waiting and nothing is due on the main looper: every
     * answer has been handled (for requests that should change nothing).
     */
    public static boolean quiet() {
        try {
            Dispatcher dispatcher = dispatcher();
            return (dispatcher == null || dispatcher.runningCallsCount() + dispatcher.queuedCallsCount() == 0)
                    && Shadows.shadowOf(Looper.getMainLooper()).isIdle();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The dispatcher of the app's request manager, or null before its first request. */
    private static Dispatcher dispatcher() throws ReflectiveOperationException {
        Field instance = REQUESTS.getDeclaredField("instance");
        Field client = REQUESTS.getDeclaredField("httpClient");
        instance.setAccessible(true);
        client.setAccessible(true);
        Object manager = instance.get(null);
        return manager == null ? null : ((OkHttpClient) client.get(manager)).dispatcher();
    }

    /** Holds the stand-in's answer to path until the returned semaphore is released, then answers reply. */
    public static Semaphore hold(String path, Object reply) {
        Semaphore answer = new Semaphore(0);
        BackendServer.start().route(path, r -> {
            answer.acquire();
            return reply;
        });
        return answer;
    }

    /**
     * Whether web, showing page, hands a link to another site to the system and stays on page, then loads
     * ownLink, a link on its own site, inside.
     */
    public static boolean leavesOnlyForAnotherSite(WebView web, String page, String ownLink) {
        ShadowWebView shadow = Shadows.shadowOf(web);
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://app.example/news");
        Intent out = nextStarted();
        boolean handed = page.equals(shadow.getLastLoadedUrl()) && out != null
                && Intent.ACTION_VIEW.equals(out.getAction()) && "http://app.example/news".equals(out.getDataString());
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, ownLink);
        return handed && ownLink.equals(shadow.getLastLoadedUrl());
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

    /** The showing dialog whose text contains the text, or null (a screen's other prompts may show over it). */
    public static Dialog dialog(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getWindow() != null && text(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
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
