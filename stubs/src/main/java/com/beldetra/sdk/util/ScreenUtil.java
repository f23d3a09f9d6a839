// Stand-in for the beldetra face SDK (com.beldetra.sdk.util.ScreenUtil), not served by any
// registry: screen measures used by the SDK screens.
package com.beldetra.sdk.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import java.util.Locale;

public class ScreenUtil {

    /** Screen size in pixels (x = width, y = height). */
    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(Context context, int dp) {
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static boolean isChineseLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale != null && "zh".equals(locale.getLanguage());
    }
}
