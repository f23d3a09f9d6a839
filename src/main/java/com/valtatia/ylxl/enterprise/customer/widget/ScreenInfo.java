package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * The screen size as the camera sensor sees it, that is in landscape: x is the long side and y
 * the short side.
 */
public class ScreenInfo {
    private static ScreenInfo instance;

    public static synchronized ScreenInfo getInstance() {
        if (instance == null) {
            instance = new ScreenInfo();
        }
        return instance;
    }

    public Point getSize() {
        DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
        return new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));
    }
}
