/*
 * Wraps a fixed set of Android runtime permissions, each with a code and its manifest permission
 * name, and helps check, request and record them. hasPermission and hasPermissions ask the system
 * through ActivityCompat and treat every permission as held below API 23. Requests go through
 * ActivityCompat.requestPermissions; the activity must hand its permission-callback results to
 * onRequestResult, which maps names back to constants and records each outcome. openAppSettings
 * opens the app's system settings page so the user can change permissions by hand.
 */
package glong.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

/**
 * 权限检测
 */
public enum Permission {
    CAMERA(401, "android.permission.CAMERA"),
    MICROPHONE(402, "android.permission.RECORD_AUDIO"),
    LOCATION(403, "android.permission.ACCESS_FINE_LOCATION"),
    STORAGE(404, "android.permission.WRITE_EXTERNAL_STORAGE"),
    CONTACTS(405, "android.permission.READ_CONTACTS"),
    CALENDAR(406, "android.permission.WRITE_CALENDAR"),
    SMS(407, "android.permission.READ_SMS"),
    PHONE(408, "android.permission.READ_PHONE_STATE");

    private int code = 0;
    private String permission = "";
    /**
     * Starts true below API 23 and null otherwise, meaning not yet known; updateStatus sets it
     * from a request result. Enum constants are single instances, so this state is shared
     * process-wide.
     */
    private Boolean granted = false;
    /**
     * Counts results recorded for this permission through onRequestResult.
     */
    private int retryCount = 0;

    private Permission(int code, String permission) {
        this.code = code;
        this.permission = permission;

        // android 6.0以下，默认是授权的
        if (Build.VERSION.SDK_INT < 23) {
            granted = Boolean.TRUE;
        } else {
            granted = null;
        }
    }

    private void updateStatus(int result) {
        granted = (PackageManager.PERMISSION_GRANTED == result);

        ++retryCount;
    }

    public boolean hasPermission(Activity activity) {
        return checkPermission(activity, permission);
    }

    /**
     * 调用格式：if (Permission.hasPermissions(this, Permission.CAMERA,
     * Permission.LOCATION)) {
     */
    public static boolean hasPermissions(Activity activity, Permission... permissions) {
        boolean isOk = true;

        // Stops at the first missing permission; an empty argument list gives true.
        for (Permission permission : permissions) {
            if (!permission.hasPermission(activity)) {
                isOk = false;
                break;
            } else {
                isOk = true;
            }
        }

        return isOk;
    }

    public static void requestPermissions(Activity activity, Permission... permissions) {
        requestPermissions(activity, 400, permissions);
    }

    public static void requestPermissions(Activity activity, int requestCode, Permission... permissions) {
        // Names are passed in argument order, duplicates included.
        String [] strs = new String[permissions.length];
        int index = 0;
        for (Permission permission : permissions) {
            strs[index++] = permission.permission;
        }

        requestAndroidPermissions(activity, requestCode, strs);
    }

    public void requestPermission(Activity activity, int requestCode) {
        requestAndroidPermissions(activity, requestCode, permission);
    }

    private static Permission fromPermission(String permission) {
        Permission perm = null;

        for (Permission p : Permission.values()) {
            if (p.permission.equals(permission)) {
                perm = p;
                break;
            }
        }
        return perm;
    }

    private static boolean checkPermission(Activity activity, String permission) {
        // Only an explicit DENIED result counts as missing.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PackageManager.PERMISSION_DENIED != ActivityCompat.checkSelfPermission(activity, permission);
    }

    private static void requestAndroidPermissions(Activity activity, int requestCode, String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivityForResult(intent, 400);
    }

    /**
     * 回调处理
     */
    public static void onRequestResult(String[] permissions, int[] grantResults) {
        // grantResults is read at the same position as permissions, so the two arrays must match
        // in length; names with no matching constant are skipped.
        for (int i = 0; i < permissions.length; ++i) {
            Permission perm = fromPermission(permissions[i]);

            if (perm != null) {
                perm.updateStatus(grantResults[i]);
            }
        }
    }

    public static boolean isSettingsRequest(int requestCode) {
        // Matches the code used by openAppSettings and by requestPermissions when no code is
        // given.
        return 400 == requestCode;
    }
}
