/*
 * Passes each autofocus result, delayed, to a handler as a message whose obj is the success flag.
 * setHandler must be called again before the next focus result.
 */
package com.zbar.lib.camera;

import android.hardware.Camera;
import android.os.Handler;

/**
 * 聚焦完成后，隔一段时间把消息发给 handler，由它决定是否再次聚焦。
 */
final class AutoFocusCallback implements Camera.AutoFocusCallback {

    /**
     * Pause between focus rounds, applied as the delay on the posted message.
     */
    private static final long AUTO_FOCUS_INTERVAL_MS = 1500L;

    private Handler handler;
    private int message;

    void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        // One message per request; the handler asks again for the next round.
        if (handler != null) {
            // obtainMessage(what, obj) carries the boxed success flag as the message's obj.
            handler.sendMessageDelayed(handler.obtainMessage(message, success), AUTO_FOCUS_INTERVAL_MS);
            // Clearing the handler means a later result arriving before the next setHandler sends
            // nothing.
            handler = null;
        }
    }
}
