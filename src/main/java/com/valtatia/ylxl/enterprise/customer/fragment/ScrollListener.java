/*
 * Hides the soft keyboard as soon as the user starts dragging the fragment's list.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Scrolling of ClassifyFindFragment's list hides the soft keyboard of the search box.
 */
class ScrollListener implements AbsListView.OnScrollListener {

    /**
     * The owning fragment. It supplies the Activity whose input method service is used.
     */
    private final ClassifyFindFragment fragment;

    ScrollListener(ClassifyFindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the start of a finger drag hides the keyboard. A fling or a return to idle does
        // nothing.
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
            ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Scroll positions are not needed for this.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
