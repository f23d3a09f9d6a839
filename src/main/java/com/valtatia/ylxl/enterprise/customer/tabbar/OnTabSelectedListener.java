package com.valtatia.ylxl.enterprise.customer.tabbar;

/**
 * Told which tab of a TextTabBar was tapped.
 */
public interface OnTabSelectedListener {
    void onTabSelected(TextButton btn, int index);
}
