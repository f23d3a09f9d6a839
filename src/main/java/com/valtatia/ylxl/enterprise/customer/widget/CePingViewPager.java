/*
 * A ViewPager whose scrolling can be switched off: scrollTo does nothing until setCanScroll(true),
 * so the pager's content offset stays where it is.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CePingViewPager extends ViewPager {

    public CePingViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CePingViewPager(Context context) {
        super(context);
    }

    /**
     * Defaults to false, so a new pager does not scroll.
     */
    private boolean canScroll;

    public void setCanScroll(boolean canScroll){
        this.canScroll = canScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        if (canScroll) {
            super.scrollTo(x, y);
        }
    }
}
