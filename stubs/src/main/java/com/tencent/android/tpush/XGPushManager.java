// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush). There is no push server here:
// registering answers, on the main thread, with a device token made
// from the package and account; unregistering does nothing. No message is ever pushed.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

    public static void registerPush(Context context, final String account, final XGIOperateCallback callback) {
        final String token = "xg-" + Integer.toHexString((context.getPackageName() + "/" + account).hashCode());
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    public static void unregisterPush(Context context) {
    }
}
