/*
 * History screen with two swipeable pages, unfinished tests and test records, inside a ViewPager.
 * A MagicIndicator tab strip is bound to the pager. initData wires the title bar (left closes the
 * screen, right opens the collection screen), sets the pager adapter, and then builds the
 * indicator. The indicator reads its tab count and labels from that adapter, so the adapter must
 * be set first. Each tab's label comes from its fragment's getFragmentTag.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.fragment.BaseFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.TestHistoryRecordFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.TestHistoryUnfinishedFragment;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 测试历史
 */
public class TestHistoryActivity extends BaseActivity {
    private AppTitle titleBar;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private TabAdapter pagerAdapter;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_test_history);
        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
        indicator = (MagicIndicator) ViewUtils.findView(this, R.id.tl_tab);
        viewPager = (ViewPager) ViewUtils.findView(this, R.id.vp_container);
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {
        titleBar.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        // The right title text is set and made visible here; tapping it opens MyCollectActivity
        // with true.
        titleBar.setTitleTextRightAndVisible("我的收藏", true);
        titleBar.setOnTitleRightClickListener(new AppTitle.OnRightClickListener() {
            @Override
            public void onRightClick() {
                MyCollectActivity.start(TestHistoryActivity.this, true);
            }
        });
        pagerAdapter = new TabAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        initIndicator();
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs across the full width instead of letting them scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                titleView.setText(pagerAdapter.getPageTitle(index));

                titleView.getPaint().setFakeBoldText(true);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Normal and selected colours are both white, so only the underline marks the
                // current tab.
                titleView.setNormalColor(getResources().getColor(R.color.white));
                titleView.setSelectedColor(getResources().getColor(R.color.white));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap on a title switches the page; swipes reach the indicator through
                        // ViewPagerHelper.bind below.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator leftIndicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed underline 30dp wide and 2dp tall, whatever the title
                // width.
                leftIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                leftIndicator.setLineWidth(UIUtil.dip2px(context, 30));
                leftIndicator.setLineHeight(UIUtil.dip2px(context, 2));
                leftIndicator.setColors(getResources().getColor(R.color.white));
                return leftIndicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Each tab gets an equal share of the width; with two fragments this is 0.5 each.
                return 1.0f / pagerAdapter.getCount();
            }
        });

        indicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's selection and scroll offset in step with pager swipes.
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected void onClickEvent(View v) {
    }

    /**
     * Both fragments are created once in the constructor and kept in the list, so getItem hands
     * back the same instances. Index 0 is unfinished tests and index 1 is the record list.
     */
    private class TabAdapter extends FragmentStatePagerAdapter {
        private ArrayList<BaseFragment> fragments;

        private TabAdapter(FragmentManager fm) {
            super(fm);
            fragments = new ArrayList<>();
            fragments.add(TestHistoryUnfinishedFragment.newInstance());
            fragments.add(TestHistoryRecordFragment.newInstance());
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
            // The tab label is the fragment's tag converted to a string, so changing a fragment's
            // tag changes its visible title.
            return fragments.get(position).getFragmentTag().toString();
        }
    }
}
