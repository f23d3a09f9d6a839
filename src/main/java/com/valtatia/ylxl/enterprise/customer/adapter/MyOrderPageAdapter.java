/*
 * Shows four order tabs. The first two are OrderListFragment instances for light and serious
 * consulting, the third is the WeiCourse order list and the fourth the one-test order list. All
 * four fragments are built once in the constructor, so getItem hands back the same instance for a
 * position each time, not a new one. Each tab title is the text of its fragment's getFragmentTag.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valtatia.ylxl.enterprise.customer.fragment.BaseFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.OneTestOrderListFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.OrderListFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.WeiCourseOrderListFragment;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;

import java.util.ArrayList;

public class MyOrderPageAdapter extends FragmentStatePagerAdapter {

    private ArrayList<BaseFragment> fragments = new ArrayList<BaseFragment>();

    public MyOrderPageAdapter(FragmentManager fm) {
        super(fm);

        // The order of these adds sets the tab order, and each page's title follows its fragment.
        fragments.add(OrderListFragment.newInstance(AppCache.StatisticsType.LightConsulting));
        fragments.add(OrderListFragment.newInstance(AppCache.StatisticsType.SeriousConsulting));
        fragments.add(WeiCourseOrderListFragment.newInstance());
        fragments.add(OneTestOrderListFragment.newInstance());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getFragmentTag().toString();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
