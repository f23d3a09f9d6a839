/*
 * Base pager adapter that keeps a public item list and context. A page counts as matching a view
 * only when its key object is that view, so subclasses must return the view itself from
 * instantiateItem. items must be non-null because getCount calls size directly.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;

import java.util.List;

public abstract class ZyPageAdapter<T> extends PagerAdapter {
    public List<T> items;
    public Context context;

    protected ZyPageAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
