package com.zbar.lib.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Display;
import android.view.WindowManager;

import java.util.List;

/**
 * 相机参数：按屏幕比例选预览尺寸，竖屏显示。
 */
final class CameraConfigManager {

    private final Context context;
    private Point resolution;

    CameraConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Picks the preview size once: the supported size whose aspect ratio is closest to the screen's
     * (taken in landscape, as the camera reports sizes), the larger one on a tie.
     */
    void initParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point screen = new Point();
        display.getSize(screen);
        double screenRatio = (double) Math.max(screen.x, screen.y) / Math.max(1, Math.min(screen.x, screen.y));

        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (best == null) {
                    best = size;
                    continue;
                }
                double diff = Math.abs((double) size.width / size.height - screenRatio);
                double bestDiff = Math.abs((double) best.width / best.height - screenRatio);
                if (diff < bestDiff || (diff == bestDiff && size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
        }
        if (best == null) {
            best = parameters.getPreviewSize();
        }
        resolution = new Point(best.width, best.height);
    }

    void applyParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(resolution.x, resolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // Portrait: DecodeHandler turns each frame by 90 degrees to match.
        camera.setDisplayOrientation(90);
    }

    /**
     * Preview size in the camera's own (landscape) orientation: x = width, y = height.
     */
    Point getResolution() {
        return resolution;
    }
}
