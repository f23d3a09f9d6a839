/*
 * Hosts three child fragments in a ViewPager, with a MagicIndicator tab strip above it.
 * createContentView only finds the two views. initView then builds TabPagerAdapter on the child
 * fragment manager and replays any tab that was requested early through selectTab. It also
 * forwards page changes to the shown child and builds the indicator last. selectTab can be called
 * before the view exists, in which case it parks the key in pendingTab until initView runs. The
 * indicator reads its count, titles and clicks from pagerAdapter, so the adapter has to be set
 * before setupIndicator.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;

import java.util.ArrayList;

import glong.util.ViewUtils;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class MyServiceFragment extends BaseFragment {
    /**
     * Holds one instance of each child for the adapter's lifetime, so getItem returns the same
     * objects at positions 0, 1 and 2 every time. selectTab and the page listener reach into
     * fragments directly and depend on this order.
     */
    private class TabPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<BaseFragment> fragments = new ArrayList<>();
        private TabPagerAdapter(FragmentManager fm) {
            super(fm);

            // The order of these adds fixes the tab indices that selectTab uses: 0, 1 and 2.
            fragments.add(new MyConsulAndAnswerFragment());
            fragments.add(new SeriousConsultFragment());
            fragments.add(AvailableServiceFragment.newInstance());
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from each child's getFragmentTag rather than from resources.
            return fragments.get(position).getFragmentTag().toString();
        }
    }

    /**
     * Holds the tab key requested while viewPager was still null. initView consumes it and then
     * clears it.
     */
    private String pendingTab = null;

    /**
     * Maps the keys "one", "two" and "three" to pages 0 to 2, and any other key leaves the page
     * unchanged. Before the view exists the key is only stored, so a later call replaces an
     * earlier pending one.
     */
    public void selectTab(String tab) {
        if (viewPager == null) {
            pendingTab = tab;

        } else if ("one".equals(tab)) {
            viewPager.setCurrentItem(0);

        } else if ("two".equals(tab)) {
            // Choosing the second tab also resets the filter of the SeriousConsultFragment. The
            // cast works only because index 1 always holds that fragment.
            viewPager.setCurrentItem(1);

            ((SeriousConsultFragment)pagerAdapter.fragments.get(1)).resetFilter();

        } else if ("three".equals(tab)) {
            viewPager.setCurrentItem(2);
        }
    }

    private MagicIndicator indicator;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_ask, container, false);

        // viewPager being null until this point is what makes selectTab defer its work.
        indicator = (MagicIndicator)ViewUtils.findView(v, R.id.tl_myAsk_tab);
        viewPager = (ViewPager)ViewUtils.findView(v, R.id.vp_myAsk_container);

        return v;
    }

    @Override
    protected void initView(View view) {
        // The adapter must exist before the pending tab is replayed, because the "two" branch
        // reads pagerAdapter.fragments.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // viewPager is set by now, so the replayed call takes a normal branch. Clearing the key
        // afterwards stops it from being applied twice.
        if (pendingTab != null) {
            selectTab(pendingTab);
            pendingTab = null;
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Tells the newly shown child that it became the current page. Each child decides
                // in handleEvent what to do with the event string.
                pagerAdapter.fragments.get(position).handleEvent("onPageSelected");
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        setupIndicator();
    }

    private void setupIndicator() {
        indicator.setBackgroundColor(getResources().getColor(R.color.appTitleBackground));

        final net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(getContext());
        // Adjust mode spreads the titles over the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.ext.titles.ScaleTransitionPagerTitleView titleView = new net.lucode.hackware.magicindicator.ext.titles.ScaleTransitionPagerTitleView(context);
                titleView.setText(pagerAdapter.getPageTitle(index));
                titleView.getPaint().setFakeBoldText(true);  //粗体
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setNormalColor(getResources().getColor(R.color.appTextNormal));
                titleView.setSelectedColor(getResources().getColor(R.color.appTextDark));
                titleView.setMinScale(0.8f);
                // A title click only moves the pager, and the bound indicator follows through
                // ViewPagerHelper.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setMode(2);
                // The line is 10 dp wide and 2 dp tall, converted to pixels for the screen
                // density.
                indicator.setLineWidth(UIUtil.dip2px(context, 10));
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setColors(getResources().getColor(R.color.appTextDark));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Gives each title an equal share of the width: with three pages, each gets 1/3,
                // about 0.333.
                return 1.0f / pagerAdapter.getCount();
            }
        });

        indicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection callbacks to the indicator, so the
        // line and the title scaling track swipes.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(indicator, viewPager);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The analytics event is sent on every resume, not just on first display.
        AnalyticsEvents.trackMyConsultClick(getActivity());
    }
}
