// Stand-in for the Aliyun player SDK's AliVcMediaPlayer (com.alivc.player), which no registry
// serves and whose native decoder cannot load on the JVM. Only the one-time init the app calls:
// it records the application context; nothing is decoded or played.
package com.alivc.player;

import android.content.Context;

public class AliVcMediaPlayer {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
