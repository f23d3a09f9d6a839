package com.beldetra.sdk.senseface;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.SurfaceHolder;

import com.beldetra.sdk.util.ScreenUtil;
import com.beldetra.sdk.util.SdkAuth;

/**
 * Stand-in for the beldetra face SDK (not served by any registry; kept in this package because
 * CameraActivity names it unqualified): the SDK's camera. Without a licence (SdkAuth always
 * refuses) it opens no camera; its resolution is the screen's, axes swapped as a camera reports
 * them.
 */
public class CameraController {
    private static CameraController instance;
    private final Point resolution;

    private CameraController(Context context) {
        Point screen = ScreenUtil.getScreenSize(context);
        resolution = new Point(screen.y, screen.x);
    }

    public static synchronized CameraController getInstance(Context context) {
        if (instance == null) {
            instance = new CameraController(context);
        }
        return instance;
    }

    public Point getCameraResolution() {
        return resolution;
    }

    /** Opens no camera unless the licence was accepted, which never happens. */
    public void openCamera(Activity activity, SurfaceHolder holder, float density) {
        if (!SdkAuth.isAuthorized()) {
            return;
        }
    }
}
