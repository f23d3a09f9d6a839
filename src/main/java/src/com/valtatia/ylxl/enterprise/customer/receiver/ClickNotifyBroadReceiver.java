package com.valtatia.ylxl.enterprise.customer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtils;

/**
 * Brings the current activity, or the app's launch activity, to the front
 * after a notification has been clicked.
 */
public class ClickNotifyBroadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent i) {
        // Acts only when NetworkUtils reports a network. Without a connection, the click is ignored
        // here.
        if (NetworkUtils.isNetworkAvailable(context)) {
            BaseActivity ba = MyApplication.getInstance().getTopActivity();
            Intent intent;
            // With no tracked top activity, falls back to the package's launch intent.
            if (ba == null) {
                PackageManager packageManager = MyApplication.getInstance().getPackageManager();
                intent = packageManager.getLaunchIntentForPackage(MyApplication.getInstance().getPackageName());
            } else {
                intent = ba.getIntent();
            }
            // NEW_TASK is needed to start an activity from a receiver's non-activity context.
            // CLEAR_TOP with SINGLE_TOP reuses an existing instance through onNewIntent instead of
            // recreating it.
            int flag =
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            intent.setFlags(flag);
            context.startActivity(intent);
        }
    }
}
