// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), not served by any registry:
// told when the user (or setLoadingMore(true)) starts loading more.
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
