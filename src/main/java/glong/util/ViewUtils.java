/*
 * Small static helpers for Activity and View code: unboxing Long and Integer with null turned into
 * zero, and findViewById wrappers that cast to the caller's expected view type and may attach a
 * click listener.
 */
package glong.util;

import android.app.Activity;
import android.view.View;

/**
 * 视图辅助工具类，包括findViewById，long and int的拆箱
 * <p/>
 * 重载：
 * 1.findView：findViewById的快捷方式，找到后，并且做好的类型强制转换
 * 2.findViewBindActivity：查找视图，并在Activity实现了OnClickListener时将其设为点击监听
 * 3.findViewOnClick：查找视图，并设置点击监听
 */
public class ViewUtils {
    public static long unboxLong(Long l) {
        // A null Long gives 0, so a caller cannot tell null from a stored zero.
        long r = 0;
        if (l != null) {
            r = l;
        }
        return r;
    }

    public static int unboxInt(Integer i) {
        int r = 0;
        if (i != null) {
            r = i;
        }
        return r;
    }

    public static <T extends View> T findView(Activity activity, int id) {
        // The cast is unchecked; a wrong expected type fails with ClassCastException where the
        // caller assigns the result, not here.
        return (T) activity.findViewById(id);
    }

    public static <T extends View> T findView(View v, int id) {
        return (T) v.findViewById(id);
    }

    public static <T extends View> T findViewOnClick(View v, int id, View.OnClickListener listener) {
        T t = (T) v.findViewById(id);
        // A missing view is returned as null with no listener set.
        if (t != null) {
            t.setOnClickListener(listener);
        }
        return t;
    }

    public static <T extends View> T findViewBindActivity(Activity activity, int id) {
        T t = (T) activity.findViewById(id);
        // A listener is set only when the activity itself implements View.OnClickListener;
        // otherwise the view is returned unchanged.
        if (t != null && activity instanceof View.OnClickListener) {
            t.setOnClickListener((View.OnClickListener) activity);
        }
        return t;
    }
}
