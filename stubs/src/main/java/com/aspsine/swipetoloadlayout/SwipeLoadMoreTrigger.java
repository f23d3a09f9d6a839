// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), not served by any registry:
// a footer is told when loading more starts.
package com.aspsine.swipetoloadlayout;

public interface SwipeLoadMoreTrigger {
    void onLoadMore();
}
