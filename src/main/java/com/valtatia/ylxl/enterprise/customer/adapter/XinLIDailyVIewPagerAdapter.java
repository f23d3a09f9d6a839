/*
 * Builds one pager page per info category, each a new XinLiDayLiFragment made from the category's
 * id and name. getItem also logs a column-select analytics event with the category name. The event
 * therefore fires whenever the pager builds a fragment, including for neighbouring pages it
 * preloads and for pages it rebuilds later, not only when the user picks a column.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valtatia.ylxl.enterprise.customer.fragment.XinLiDayLiFragment;
import com.valtatia.ylxl.enterprise.customer.net.bean.InfoCategoryDataBean;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;

import java.util.ArrayList;

public class XinLIDailyVIewPagerAdapter extends FragmentStatePagerAdapter {


    private ArrayList<InfoCategoryDataBean> categories;
    private Context context;

    public XinLIDailyVIewPagerAdapter(Context context, ArrayList<InfoCategoryDataBean> categories,FragmentManager fm) {
        super(fm);
        this.context=context;
        this.categories = categories;

    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read straight from the list, so they follow it in the same order as the
        // pages.
        return categories.get(position).name;

    }

    @Override
    public Fragment getItem(int position) {
        InfoCategoryDataBean item = categories.get(position);
        // The event is logged before the fragment is built, once per getItem call.
        AnalyticsEvents.trackDailyColumnSelect(context,item.name);
        return XinLiDayLiFragment.newInstance(item.id, item.name);
    }

    @Override
    public int getCount() {
        // A null list gives zero pages. getPageTitle and getItem have no such check.
        return categories == null ? 0 : categories.size();
    }


}
