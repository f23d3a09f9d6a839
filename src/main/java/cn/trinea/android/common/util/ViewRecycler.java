package cn.trinea.android.common.util;

import android.util.SparseArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps views that left the screen, one pool per view type, so an adapter can hand one back as
 * convertView. A view is taken back preferably from the same position it was scrapped at.
 */
class ViewRecycler {

    private final List<SparseArray<View>> scrapViews = new ArrayList<SparseArray<View>>();

    /** Sets the number of view types; types run from 0 to count - 1. Drops every kept view. */
    void setViewTypeCount(int count) {
        if (count < 1) {
            throw new IllegalArgumentException("Can't have a viewTypeCount < 1");
        }
        scrapViews.clear();
        for (int i = 0; i < count; i++) {
            scrapViews.add(new SparseArray<View>());
        }
    }

    /** Keeps {@code view}, shown at {@code position}, in the pool of {@code viewType}. */
    void addScrapView(View view, int position, int viewType) {
        if (viewType >= 0 && viewType < scrapViews.size()) {
            scrapViews.get(viewType).put(position, view);
        }
    }

    /**
     * Takes a view of {@code viewType} out of its pool: the one kept for {@code position} if there
     * is one, otherwise the last one kept. Null if the pool is empty.
     */
    View getScrapView(int position, int viewType) {
        if (viewType < 0 || viewType >= scrapViews.size()) {
            return null;
        }
        SparseArray<View> pool = scrapViews.get(viewType);
        int size = pool.size();
        if (size == 0) {
            return null;
        }
        int index = pool.indexOfKey(position);
        if (index < 0) {
            index = size - 1;
        }
        View view = pool.valueAt(index);
        pool.removeAt(index);
        return view;
    }

    /** Drops every kept view. */
    void clear() {
        for (SparseArray<View> pool : scrapViews) {
            pool.clear();
        }
    }
}
