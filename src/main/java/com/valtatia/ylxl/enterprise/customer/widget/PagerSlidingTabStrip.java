/*
 * A horizontal scroll view that holds one LinearLayout row of TextView tabs, built from the
 * pager's adapter when setViewPager is called. Tabs and pager work both ways: each tab's click
 * sets the pager's page, and a page-change listener added to the pager recolors the tabs and
 * scrolls to the selected one.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;

/**
 * The tab strip of InformationActivity's layout: setViewPager shows one tab per page title of the
 * pager's adapter; a tap on a tab turns to its page, and the tab of the current page is
 * highlighted and scrolled into view.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    private final LinearLayout tabs;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs);
    }

    public void setViewPager(final ViewPager pager) {
        // Old tabs are removed, so calling again rebuilds the row from the adapter's current
        // count.
        tabs.removeAllViews();
        // 12 dp in pixels, truncated, used as left and right padding.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Colors the tabs for the pager's current page right away, since onPageSelected fires only
        // on later changes.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(getResources().getColor(
                    i == position ? R.color.appTextEssential : R.color.appTextNormal));
        }
        // Guards against a position beyond the tabs, such as an empty adapter with current item 0.
        if (position < tabs.getChildCount()) {
            // Scrolls so the tab's left edge sits at the strip's left edge, as far as the scroll
            // range allows.
            smoothScrollTo(tabs.getChildAt(position).getLeft(), 0);
        }
    }
}
