package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The wheel as the dialog layouts name it; all of its behaviour is in WheelLayout.
 */
public class WheelView extends WheelLayout {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
