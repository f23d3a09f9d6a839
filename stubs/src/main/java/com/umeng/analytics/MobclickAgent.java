// Stand-in for Umeng analytics (com.umeng.analytics), not served by any registry: events and page
// visits are dropped, nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }
}
