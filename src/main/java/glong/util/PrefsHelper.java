/*
 * Stores and reads simple values in one private SharedPreferences file named after the app's
 * package. getInstance builds the helper once from the application context, which opens that file
 * and keeps it in a static field used by the key-only methods; the overloads that take a
 * SharedPreferences act on whatever file the caller supplies. Every write commits synchronously.
 */
package glong.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地Preference读写器，放置各种参数持久化到本地
 */
public class PrefsHelper {
    private static PrefsHelper instance = null;
    private static SharedPreferences preferences = null;

    public static synchronized PrefsHelper getInstance(Context c) {
        if (instance == null) {
            instance = new PrefsHelper(c);
        }
        return instance;
    }

    private PrefsHelper(Context c) {
        // The application context is used, so the stored object does not keep a passed-in Activity
        // alive.
        preferences = c.getApplicationContext().
                getSharedPreferences(c.getPackageName(),
                        Context.MODE_PRIVATE);
    }

    /**
     * 保存参数
     */
    public void put(SharedPreferences preferences, String key, Object value) {
        // Only String, Boolean, Integer and Long are written; any other type, or null, is ignored
        // and nothing is committed.
        if (value instanceof String) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, (String) value);
            editor.commit();
        } else if (value instanceof Boolean) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(key, (Boolean) value);
            editor.commit();
        } else if (value instanceof Integer) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(key, (Integer) value);
            editor.commit();
        } else if (value instanceof Long) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(key, (Long) value);
            editor.commit();
        }
    }

    /**
     * 移除参数
     */
    public void remove(String key) {
        this.remove(preferences, key);
    }

    public void remove(SharedPreferences preferences, String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.commit();
    }

    /**
     * 保存参数
     */
    public void put(String key, Object value) {
        this.put(preferences, key, value);
    }

    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public Boolean getBoolean(String key) {
        // A missing key gives false.
        return preferences.getBoolean(key, false);
    }

    public int getInt(String key) {
        // A missing key gives -10001 rather than 0; getLong uses the same default, and the
        // two-argument getInt lets the caller choose one.
        return preferences.getInt(key, -10001);
    }

    public long getLong(String key) {
        return preferences.getLong(key, -10001);
    }

    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

}
