/*
 * Shows a pager of content categories, one page per catalog entry, with a title strip above it.
 * bindListeners sends the catalog request for the current user. categoryCallback stores the
 * returned list in categories, gives it to a new pager adapter and then rebuilds the title strip
 * from the same list. The empty placeholder also works as a retry button: a tap re-sends the same
 * request once the current one has finished.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.XinLIDailyVIewPagerAdapter;
import com.valtatia.ylxl.enterprise.customer.net.bean.InfoCategoryDataBean;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.XinliCatalogsRequest;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.ext.titles.ScaleTransitionPagerTitleView;

import cn.trinea.android.common.util.CollectionUtil;

public class XinLiRiBaoActivity extends BaseActivity implements AppTitle.OnLeftClickListener {
    private AppTitle appTitle;
    private ViewPager viewPager;
    private LinearLayout emptyView;
    private MagicIndicator magicIndicator;
    /**
     * Holds the latest catalog list; the pager adapter and the title strip both read it, so it is
     * replaced before either of them is rebuilt.
     */
    private ArrayList<InfoCategoryDataBean> categories;

    /**
     * Opens this page with no extras; everything it shows comes from the catalog request.
     */
    public static void start(BaseActivity activity) {
        Intent intent = new Intent(activity, XinLiRiBaoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_xinlidayli);

        appTitle = (AppTitle) findViewById(R.id.appTitle);
        emptyView = (LinearLayout) findViewById(R.id.ll_empty);
        magicIndicator = (MagicIndicator) findViewById(R.id.zx_tab);
        viewPager = (ViewPager) findViewById(R.id.zx_viewpager);

        // The activity itself is the placeholder's click listener, which is how a tap on it
        // reaches the ll_empty case of onClickEvent.
        emptyView.setOnClickListener(this);
    }

    @Override
    protected void bindListeners() {
        appTitle.setOnTitleLeftClickListener(this);

        sendRequest(new XinliCatalogsRequest(database.getUserId()).setCallback(categoryCallback));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.ll_empty:
                // A null current request also returns early, so a tap does nothing until some
                // request has been sent.
                BaseRequest request = getCurrentRequest();
                // Retry only when the previous request has finished
                if (null == request || request.isExecuting()) {
                    return;
                }
                sendRequest(new XinliCatalogsRequest(database.getUserId()).setCallback(categoryCallback));
                break;
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    private JsonRequest.ResultListener<XinliCatalogsRequest.XinliCatalogsResponse> categoryCallback = new JsonRequest.ResultListener<XinliCatalogsRequest.XinliCatalogsResponse>() {
        @Override
        public void onResult(boolean success, XinliCatalogsRequest.XinliCatalogsResponse response) {
            dismissLoading();
            if (success && response.isSuccess()) {
                // Only a list with at least one entry replaces the pager; otherwise the pager
                // keeps whatever adapter it had and the placeholder is made visible.
                if (CollectionUtil.size(response.catalogs) > 0) {
                    categories = response.catalogs;
                    // Each good load replaces the adapter and then rebuilds the title strip, so
                    // both show the same categories list.
                    viewPager.setAdapter(new XinLIDailyVIewPagerAdapter(XinLiRiBaoActivity.this, categories, getSupportFragmentManager()));
                    initIndicator();
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // On a failed result the message is toasted, yet any catalog list the response
                // still carries is shown; only a null list falls back to the placeholder.
                ToastUtil.showOnUiThread(response.message);
                if (null != response.catalogs) {
                    categories = response.catalogs;
                    viewPager.setAdapter(new XinLIDailyVIewPagerAdapter(XinLiRiBaoActivity.this, categories, getSupportFragmentManager()));
                    initIndicator();
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private void initIndicator() {
        magicIndicator.setBackgroundColor(getResources().getColor(R.color.appTitleBackground));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Four or more categories leave adjust mode off and turn on skim-over; three or fewer turn
        // on adjust mode, which spreads the titles across the strip's width. For example, 3
        // categories get adjust mode and 4 do not.
        if (CollectionUtil.size(categories) > 3) {
            commonNavigator.setSkimOver(true);
        } else {
            commonNavigator.setAdjustMode(true);
        }
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView titleView = new ScaleTransitionPagerTitleView(context);
                // Each title shows its category's name at 16sp; unselected titles shrink to 0.8
                // scale in the normal color, and the selected title takes the essential color.
                titleView.setText(categories.get(index).name);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                titleView.setNormalColor(getResources().getColor(R.color.appTextNormal));
                titleView.setSelectedColor(getResources().getColor(R.color.appTextEssential));
                titleView.setMinScale(0.8f);
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured for each title, so tapping a title jumps the pager
                        // straight to that category's page.
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // No indicator line is drawn; only the title's color and scale mark the selected
                // page.
                return null;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Every title gets an equal share of the width, e.g. 1/3 each for three
                // categories.
                return 1f / getCount();
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Keeps the strip's selection in step with pager swipes, while title taps move the pager
        // the other way.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
