package com.valtatia.ylxl.enterprise.customer.widget;

/**
 * Told which tab of a three-tab MyTabControl was clicked: 0 left, 1 center, 2 right.
 */
public interface OnTabControlThreeListener {
    void onTabClick(int position);
}
