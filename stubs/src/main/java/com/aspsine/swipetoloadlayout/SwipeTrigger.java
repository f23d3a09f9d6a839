// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), not served by any registry:
// the stages a header or footer goes through. onMove gets the pull distance in pixels (negative
// for the footer), whether the load has finished and whether the move is automatic.
package com.aspsine.swipetoloadlayout;

public interface SwipeTrigger {
    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();
}
