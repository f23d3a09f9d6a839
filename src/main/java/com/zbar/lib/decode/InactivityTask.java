package com.zbar.lib.decode;

import android.app.Activity;

/**
 * 空闲超时后关闭扫描界面。
 */
final class InactivityTask implements Runnable {

    private final Activity activity;

    InactivityTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Runs on the timer's thread; finish() is posted to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }
}
