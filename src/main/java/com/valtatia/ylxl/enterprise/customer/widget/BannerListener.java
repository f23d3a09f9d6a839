package com.valtatia.ylxl.enterprise.customer.widget;

/**
 * Hears a tap on the banner picture at a position.
 */
public interface BannerListener {
    void onBannerClick(int position);
}
