package com.valtatia.ylxl.enterprise.customer.resources;

import com.valtatia.ylxl.enterprise.customer.R;

/**
 * The attribute arrays of the app's custom views, read by index; see res/values/attrs.xml.
 */
public class StyleableAttributes {
    public static final int[] TagFlowLayout = R.styleable.TagFlowLayout;
    public static final int[] MoodItem = R.styleable.MoodItem;
    public static final int[] cameView_MaskView = R.styleable.cameView_MaskView;
}
