/*
 * Shows the user's collected items in swipeable tabs. start passes an only-scale flag, which
 * bindListeners stores and initData then uses twice. The pager adapter's constructor reads the
 * flag to build either one assessment page or three pages for information, course video and light
 * music, and initData hides the tab strip when the flag is set. initIndicator builds a tab strip
 * whose titles come from the adapter's fragments and binds it to the pager, so taps and swipes
 * stay in step.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.fragment.BaseFragment;
import com.valtatia.ylxl.enterprise.customer.fragment.MyCollectFragment;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.util.ArrayList;

import glong.util.ViewUtils;
import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

public class MyCollectActivity extends BaseActivity implements AppTitle.OnLeftClickListener {
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private CollectPagerAdapter pagerAdapter;
    private AppTitle appTitle;
    /**
     * Must be set before CollectPagerAdapter is created, because its constructor reads this field
     * to choose the pages.
     */
    private boolean onlyScale = false;

    public static void start(BaseActivity activity, boolean isOnlyScale) {
        Intent intent = new Intent(activity, MyCollectActivity.class);
        intent.putExtra("isOnlyScale", isOnlyScale);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_my_collect);
    }

    @Override
    protected void bindListeners() {
        // Read here so the flag is in place before initData builds the adapter that depends on it.
        onlyScale = getIntent().getBooleanExtra("isOnlyScale", false);

    }

    @Override
    protected void initData() {
        appTitle = (AppTitle) ViewUtils.findView(this, R.id.mAppTitle);
        appTitle.setOnTitleLeftClickListener(this);

        indicator = (MagicIndicator) ViewUtils.findView(this, R.id.tabControl_my_collect);
        viewPager = (ViewPager) ViewUtils.findView(this, R.id.view_pager);
        pagerAdapter = new CollectPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // With the single assessment page the tab strip is hidden, though initIndicator still
        // builds and binds it.
        if (onlyScale) {
            indicator.setVisibility(View.GONE);
        }
        initIndicator();
    }

    private void initIndicator() {
        indicator.setBackgroundColor(getResources().getColor(R.color.appTitleBackground));
        final net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        // Adjust mode, together with the equal title weights below, spreads the tabs evenly across
        // the width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(pagerAdapter.getPageTitle(index));
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.appTextNormal));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.appTextEssential));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tab tap moves the pager; ViewPagerHelper.bind at the end of this
                        // method moves the strip when the pager is swiped.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                // The underline is 1 dp high, converted to pixels for this context.
                indicator.setLineHeight(UIUtil.dip2px(context, 1d));
                indicator.setColors(getResources().getColor(R.color.appMainColor));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Each tab gets an equal share of the width: three pages give 1/3 each, and one
                // page takes the whole width.
                return 1f / pagerAdapter.getCount();
            }
        });
        indicator.setNavigator(commonNavigator);
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected void onClickEvent(View v) {
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    /**
     * Holds the page fragments in a list built once in the constructor, so getItem returns the
     * same instances every time. getPageTitle uses each fragment's tag as its tab title, which is
     * what the tab strip displays.
     */
    private class CollectPagerAdapter extends FragmentStatePagerAdapter {
        private ArrayList<BaseFragment> fragments = new ArrayList<>();

        public CollectPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            if (onlyScale) {
                fragments.add(MyCollectFragment.newInstance(AppCache.StatisticsType.ProfessionalAssessment));
            } else {
                fragments.add(MyCollectFragment.newInstance(AppCache.StatisticsType.Info));
                fragments.add(MyCollectFragment.newInstance(AppCache.StatisticsType.WeiCourseVideo));
                fragments.add(MyCollectFragment.newInstance(AppCache.StatisticsType.LightMusic));
            }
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
            return fragments.get(position).getFragmentTag().toString();
        }
    }
}
