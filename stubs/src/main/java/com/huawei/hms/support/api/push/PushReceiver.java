// Stand-in for the Huawei HMS push SDK (com.huawei.hms.support.api.push), written from the app's callers only.
package com.huawei.hms.support.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receiver for HMS push events. There is no HMS service here; a broadcast carrying a "device_token"
 * extra is handed to onToken, so tests can deliver a token.
 */
public abstract class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String token = intent.getStringExtra("device_token");
        if (token != null) {
            onToken(context, token, intent.getExtras());
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }
}
