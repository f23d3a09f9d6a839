// Stand-in for the youth Banner library (com.youth.banner), not served by any registry: told which
// banner item (0-based) the user tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
