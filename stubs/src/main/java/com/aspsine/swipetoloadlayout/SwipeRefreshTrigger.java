// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), not served by any registry:
// a header is told when the refresh starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeRefreshTrigger {
    void onRefresh();
}
