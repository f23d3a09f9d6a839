/*
 * Answers device and app queries from system services: connectivity through ConnectivityManager,
 * foreground state from the running process list, external storage state, screen metrics, and the
 * installed package's version and manifest channel. Nothing is cached, so each call reads the
 * system afresh. The string getters map a missing value to "" or to DEFAULT_CHANNEL instead of
 * passing null on.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.valtatia.ylxl.enterprise.customer.application.MyApplication;

import java.util.List;

/**
 * Network, storage, screen and device queries. The header sources (getVersionName, getChannel,
 * getSystemVersion, getDeviceBrand, getDeviceModel) never return null, because OkHttp's addHeader
 * rejects a null value.
 */
public class NetworkUtils {

    /** Channel name read from the application meta-data, when the build sets one. */
    private static final String CHANNEL_KEY = "UMENG_CHANNEL";
    /**
     * getChannel returns this when the meta-data lacks the key, holds an empty value, or the
     * package lookup fails.
     */
    private static final String DEFAULT_CHANNEL = "official";

    /** Uses the application context. */
    public static boolean isNetworkAvailable() {
        return isNetworkAvailable(MyApplication.getInstance());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        // Available only means the network could be used; isNetworkConnected below needs an
        // established connection. No active network gives false in both.
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        // The application context is used for the service lookup. A missing manager is treated the
        // same as having no active network.
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isMainThread() {
        // True only on the thread that runs the main looper. A thread without a looper gets null
        // here and so gives false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** True when no process of this app runs in the foreground. */
    public static boolean isAppInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing manager or process list counts as background.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // The prefix match also covers the app's named sub-processes. With package com.a.b, a
            // foreground process com.a.b:push returns false.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName != null && process.processName.startsWith(packageName)) {
                return false;
            }
        }
        return true;
    }

    public static boolean isExternalStorageAvailable() {
        // Only a fully mounted state counts, so a read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdcard() {
        return isExternalStorageAvailable();
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /** The versionName of the installed package, or "" if it has none. */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for the basic package info only, which already carries versionName.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The value sent as "version" to the update check: the app's version name. */
    public static String getVersionParam(Context context) {
        return getVersionName(context);
    }

    public static String getSystemVersion() {
        // nonNull turns a null Build field into "", so the header value is always a string.
        return nonNull(Build.VERSION.RELEASE);
    }

    public static String getDeviceBrand() {
        return nonNull(Build.BRAND);
    }

    public static String getDeviceModel() {
        return nonNull(Build.MODEL);
    }

    /** The channel from the application meta-data, or a default one. */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                // Bundle.get returns the stored typed value, so a channel declared as the number
                // 1001 comes back as "1001" through toString.
                Object channel = info.metaData.get(CHANNEL_KEY);
                if (channel != null && channel.toString().length() > 0) {
                    return channel.toString();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // falls through to the default
        }
        return DEFAULT_CHANNEL;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
