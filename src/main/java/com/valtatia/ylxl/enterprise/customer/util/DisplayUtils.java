package com.valtatia.ylxl.enterprise.customer.util;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.application.MyApplication;

/**
 * Screen sizes, unit conversions and layout measurements.
 */
public class DisplayUtils {

    public static int dipToPx(Context context, float dip) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics()));
    }

    public static int spToPx(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()));
    }

    /** Screen width of the application's display, in pixels. */
    public static int getScreenWidth() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen width (x) and height (y), in pixels. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    /** Height of the system status bar, or 0 if the system does not define it. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Measures every row of the list plus the dividers, sets that as the list's layout height (so
     * the whole list shows inside a scrolling parent) and returns it. A list without an adapter
     * measures 0.
     */
    public static int measureListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return 0;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            height += item.getMeasuredHeight();
        }
        if (count > 1) {
            height += listView.getDividerHeight() * (count - 1);
        }
        height += listView.getPaddingTop() + listView.getPaddingBottom();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params != null) {
            params.height = height;
            listView.setLayoutParams(params);
        }
        return height;
    }

    /**
     * The largest size whose height/width is {@code aspectRatio} inside a {@code width} x
     * {@code height} image. Like the mask over the preview, the side that limits it is chosen by
     * comparing aspectRatio with the frame's ratio {@code frameRatio}; the result is then shrunk
     * to fit the image if needed.
     */
    public static Point scaleToAspect(float aspectRatio, float frameRatio, int width, int height) {
        int cropW, cropH;
        if (aspectRatio > frameRatio) {
            cropH = height;
            cropW = (int) (cropH / aspectRatio);
        } else {
            cropW = width;
            cropH = (int) (cropW * aspectRatio);
        }
        if (cropW > width) {
            cropW = width;
            cropH = (int) (cropW * aspectRatio);
        }
        if (cropH > height) {
            cropH = height;
            cropW = (int) (cropH / aspectRatio);
        }
        return new Point(cropW, cropH);
    }

    /** A {@code width} x {@code height} rectangle centred in a {@code outerWidth} x {@code outerHeight} area. */
    public static Rect centerRect(int outerWidth, int outerHeight, int width, int height) {
        int left = (outerWidth - width) / 2;
        int top = (outerHeight - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
