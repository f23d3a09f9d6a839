package com.valtatia.ylxl.enterprise.customer.widget;

/**
 * Told which tab of a two-tab MyTabControl was clicked: 0 left, 1 right.
 */
public interface OnTabControlTwoListener {
    void onTabClick(int position);
}
