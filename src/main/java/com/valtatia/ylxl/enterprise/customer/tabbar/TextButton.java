package com.valtatia.ylxl.enterprise.customer.tabbar;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * One tab of a TextTabBar, declared as its child in the layout.
 */
public class TextButton extends AppCompatTextView {

    public TextButton(Context context) {
        super(context);
    }

    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
