// Stand-in for the Umeng common SDK (com.umeng.commonsdk), not served by any registry: start-up
// of the analytics, which does nothing here.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void init(Context context, int deviceType, String pushSecret) {
    }
}
