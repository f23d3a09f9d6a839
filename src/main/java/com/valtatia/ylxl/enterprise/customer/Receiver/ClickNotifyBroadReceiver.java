/*
 * Brings the app to the front when a notification is tapped. It reuses the intent of the top
 * activity that MyApplication reports, or the package's launch intent when there is none.
 */
package com.valtatia.ylxl.enterprise.customer.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;

/**
 * 通知栏通知广播接收器
 */
public class ClickNotifyBroadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent packageIntent;
        BaseActivity activity = MyApplication.getInstance().getTopActivity();
        if (activity == null) {
            packageIntent = MyApplication.getInstance().getPackageManager().getLaunchIntentForPackage(MyApplication.getInstance().getPackageName());
        } else {
            packageIntent = activity.getIntent();
        }
        // The context given to a broadcast receiver is not an activity, so NEW_TASK is needed to
        // start one. CLEAR_TOP with SINGLE_TOP lets an existing instance take the intent instead
        // of stacking a new copy.
        packageIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(packageIntent);
    }
}
