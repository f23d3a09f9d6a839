// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), not served by any registry:
// told when the user (or setRefreshing(true)) starts a refresh.
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
