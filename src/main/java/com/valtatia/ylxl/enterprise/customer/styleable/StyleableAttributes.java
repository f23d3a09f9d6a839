package com.valtatia.ylxl.enterprise.customer.styleable;

import com.valtatia.ylxl.enterprise.customer.R;

/**
 * The attribute arrays of the app's custom views, read by index; see res/values/attrs.xml.
 */
public class StyleableAttributes {
    public static final int[] MyRatingBar = R.styleable.MyRatingBar;
    public static final int[] QuestionTypeItem = R.styleable.QuestionTypeItem;
    public static final int[] PersonalCenterItem = R.styleable.PersonalCenterItem;
}
