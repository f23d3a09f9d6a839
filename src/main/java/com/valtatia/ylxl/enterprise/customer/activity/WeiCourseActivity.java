/*
 * Loads the current user's course categories and builds one ViewPager page per category, with a
 * tab strip bound to the pager. The request is sent from bindListeners. Its callback installs
 * WeiCourseAdapter and builds the tabs only when at least one category comes back. Otherwise, or
 * on failure, it shows the empty layout, and tapping that layout sends the request again. initTabs
 * reads the categories field, so it runs only after the callback has set it.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.WeiCourseAdapter;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CourseCatalogsRequest;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseCategoryDataBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import cn.trinea.android.common.util.CollectionUtil;

public class WeiCourseActivity extends BaseActivity implements AppTitle.OnLeftClickListener {
    private AppTitle titleBar;
    private LinearLayout emptyLayout;
    private MagicIndicator tabIndicator;
    private ViewPager viewPager;

    /**
     * Stays null until a response with at least one category arrives; the tab navigator adapter
     * reads it for its count and titles.
     */
    private ArrayList<WeiCourseCategoryDataBean> categories;

    private JsonRequest.ResultListener<CourseCatalogsRequest.CourseCatalogsParser> requestCallback = new JsonRequest.ResultListener<CourseCatalogsRequest.CourseCatalogsParser>() {
        @Override
        public void onResult(boolean success, CourseCatalogsRequest.CourseCatalogsParser result) {
            // The loading dialog is dismissed whatever the outcome.
            dismissLoading();
            if (success && result.isSuccess()) {
                if (CollectionUtil.size(result.catalogs) > 0) {
                    categories = result.catalogs;
                    // Each successful non-empty response replaces the pager adapter and rebuilds
                    // the tabs from the new list.
                    viewPager.setAdapter(new WeiCourseAdapter(WeiCourseActivity.this, categories, getSupportFragmentManager()));
                    initTabs();
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                // On failure the empty layout works as a retry target, and the server message is
                // shown as a toast.
                emptyLayout.setVisibility(View.VISIBLE);
                showToast(result.message);
            }
        }
    };

    public static void start(BaseActivity activity) {
        activity.startActivity(new Intent(activity, WeiCourseActivity.class));
    }

    @Override
    protected void initViews() {

        setContentView(R.layout.activity_wei_course);
        titleBar = (AppTitle) findViewById(R.id.appTitle);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_empty);
        tabIndicator = (MagicIndicator) findViewById(R.id.kt_tab);
        viewPager = (ViewPager) findViewById(R.id.kt_viewpager);
    }

    @Override
    protected void bindListeners() {
        emptyLayout.setOnClickListener(this);
        titleBar.setOnTitleLeftClickListener(this);

        sendRequest(new CourseCatalogsRequest(database.getUserId()).setCallback(requestCallback));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_empty:
                BaseRequest currentRequest = getCurrentRequest();
                // A retry is sent only if an earlier request exists and is no longer executing,
                // which prevents a second request while one is still pending.
                if (currentRequest != null && !currentRequest.isExecuting()){
                    sendRequest(new CourseCatalogsRequest(database.getUserId()).setCallback(requestCallback));
                }
                break;
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    private void initTabs() {
        MagicIndicator magicIndicator = tabIndicator;
        magicIndicator.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setSkimOver(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // One tab for each category.
                return categories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab shows its category name at 16sp in the normal and selected colors,
                // scaled down to 0.8 when not selected.
                net.lucode.hackware.magicindicator.ext.titles.ScaleTransitionPagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.ext.titles.ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(categories.get(index).name);
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.appTextNormal));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.appTextEssential));
                simplePagerTitleView.setMinScale(0.8f);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final, so each tab jumps to the page at its own
                        // position.
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // A 1dp underline in the app's main color marks the selected tab.
                indicator.setLineHeight(UIUtil.dip2px(context, 1.0));
                indicator.setColors(getResources().getColor(R.color.appMainColor));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Binds the indicator to the pager so the highlighted tab follows swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }
}
