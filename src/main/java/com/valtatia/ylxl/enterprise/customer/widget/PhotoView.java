package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The big-image view of ShowBigImage: a plain ImageView.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
