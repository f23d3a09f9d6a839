/*
 * Pages through a fixed list of ImageViews. Each view is added to the ViewPager when its page is
 * created and removed when the page is destroyed. The view itself is returned as the page key,
 * which fits the base class's identity check.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class GuidePageAdapter extends ZyPageAdapter<ImageView> {


    public GuidePageAdapter(Context context, List<ImageView> items) {
        super(context, items);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(items.get(position));
        return items.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(items.get(position));
    }
}
