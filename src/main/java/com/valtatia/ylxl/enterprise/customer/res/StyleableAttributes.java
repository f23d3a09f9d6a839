package com.valtatia.ylxl.enterprise.customer.res;

import com.valtatia.ylxl.enterprise.customer.R;

/**
 * The attribute arrays of the app's custom views, read by index; see res/values/attrs.xml.
 */
public class StyleableAttributes {
    public static final int[] AppTitle = R.styleable.AppTitle;
}
