package cn.trinea.android.common.util;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * A {@link PagerAdapter} that keeps the views of destroyed pages in a recycler, grouped by their view type, and hands
 * them back to {@link #getView(int, View, ViewGroup)} as convertView when a page of the same type is instantiated.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ViewRecycler recycler;

    public RecyclingPagerAdapter() {
        this(new ViewRecycler());
    }

    /**
     * getViewTypeCount() is called here while the subclass constructor has not run yet, so an
     * override must return a value that does not depend on subclass fields.
     */
    RecyclingPagerAdapter(ViewRecycler recycler) {
        this.recycler = recycler;
        recycler.setViewTypeCount(getViewTypeCount());
    }

    /**
     * This method have to be implemented when supporting multiply item types.
     *
     * @return The number of view type.
     * @see #getItemViewType(int)
     */
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * This method have to be implemented when supporting multiply item types.<br/>
     * If getItemViewType() returns {@link android.widget.Adapter#IGNORE_ITEM_VIEW_TYPE IGNORE_ITEM_VIEW_TYPE}, the
     * view wouldn't be added to recycler.
     *
     * @param position The index of the item whose view we want.
     * @return The type of view to get. Returns {@link android.widget.Adapter#IGNORE_ITEM_VIEW_TYPE IGNORE_ITEM_VIEW_TYPE}
     * to keep the view of this position out of the recycler.
     * @see #getViewTypeCount()
     */
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view we want
     * @param convertView The old view to reuse, if possible. Note: You should check that this view is non-null and of
     *                    an appropriate type before using. If it is not possible to convert this view to display the
     *                    correct data, this method can create a new view. Heterogeneous lists can specify their number
     *                    of view types, so that this View is always of the right type (see {@link #getViewTypeCount()}
     *                    and {@link #getItemViewType(int)}).
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    public abstract View getView(int position, View convertView, ViewGroup parent);

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View)object;
        container.removeView(view);
        // The type is looked up by position when the page is destroyed. getItemViewType must give
        // the same type for a position as it did when the page was instantiated, or the view lands
        // in the wrong scrap group.
        int viewType = getItemViewType(position);
        // If the object is added to the container and we specify it's type, add it to recycler
        // otherwise, ignore to avoid potential wrong recycle
        if (viewType != Adapter.IGNORE_ITEM_VIEW_TYPE) {
            recycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        int viewType = getItemViewType(position);
        // If we have specified it's type, retrieve the View from recycler, convertView can be null
        // otherwise, ignore
        View convertView = (viewType != Adapter.IGNORE_ITEM_VIEW_TYPE) ? recycler.getScrapView(position, viewType) : null;
        View v = getView(position, convertView, container);
        container.addView(v);
        return v;
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, as returned by instantiateItem.
        return view == object;
    }

    /**
     * Notifies the attached observers that the underlying data has been changed and any View reflecting the data set
     * should refresh itself.
     * <p/>
     * Also clears the recycler.
     */
    @Override
    public void notifyDataSetChanged() {
        // Scrap views were bound to the old data. Dropping them keeps later getView calls from
        // receiving a convertView built for a type or item that no longer exists.
        recycler.clear();
        super.notifyDataSetChanged();
    }
}
