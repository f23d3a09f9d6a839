package com.zbar.lib.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * 把一帧预览数据交给 handler：what = message，arg1/arg2 = 预览宽/高，obj = 帧数据。
 */
final class PreviewCallbackManager implements Camera.PreviewCallback {

    private final CameraConfigManager configManager;
    private final boolean useOneShotCallback;
    private Handler handler;
    private int message;

    PreviewCallbackManager(CameraConfigManager configManager, boolean useOneShotCallback) {
        this.configManager = configManager;
        this.useOneShotCallback = useOneShotCallback;
    }

    void setHandler(Handler handler, int message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Each request delivers one frame. A repeating callback stays installed, but its later
        // frames are dropped until the next request sets a handler again.
        if (handler != null) {
            Point resolution = configManager.getResolution();
            handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
            handler = null;
        }
    }
}
