/*
 * Handles a click on the app's notification by reopening the app: it relaunches the top activity's
 * intent or, when no activity is open, the package's launch intent.
 */
package com.valtatia.ylxl.enterprise.customer.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.application.ThirdAppl;

public class ClickNotifyBroadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseActivity c = ThirdAppl.getInstance().getTopActivity();
        Intent i = null;
        if (c == null) {
            i = ThirdAppl
                    .getInstance()
                    .getPackageManager()
                    .getLaunchIntentForPackage(
                            ThirdAppl.getInstance().getPackageName());
        } else {
            i = c.getIntent();
        }
        // NEW_TASK is required because the receiver's context is not an activity; SINGLE_TOP with
        // CLEAR_TOP reuses an existing instance and removes the activities above it.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
