/*
 * Builds one pager page per course category. Each page is a new WeiCourseFragment made from the
 * category's id and name, and its title is the category name. The category list is kept by
 * reference, so the page count tracks that list.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valtatia.ylxl.enterprise.customer.fragment.WeiCourseFragment;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseCategoryDataBean;

import java.util.ArrayList;

public class WeiCourseAdapter extends FragmentStatePagerAdapter {


    private ArrayList<WeiCourseCategoryDataBean> categories;
    private Context context;

    public WeiCourseAdapter(Context context, ArrayList<WeiCourseCategoryDataBean> categories,FragmentManager fm) {
        super(fm);
        this.context=context;
        this.categories = categories;

    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is built each time the pager asks, and FragmentStatePagerAdapter may
        // ask again after a page's fragment was removed.
        WeiCourseCategoryDataBean item = categories.get(position);
        return WeiCourseFragment.newInstance(item.id, item.name);
    }

    @Override
    public int getCount() {
        // The categories list must not be null because size is called on it directly.
        return categories.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).name;
    }


}
