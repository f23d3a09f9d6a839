/*
 * Base for list adapters that keep their rows in a mutable list. Subclasses supply getView and
 * read rows through getItem.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {

    protected List<T> items;
    protected Context context;

    public ListBaseAdapter(Context context) {
        this(context, null);
    }

    public ListBaseAdapter(Context context, List<T> list) {
        // A null list becomes an empty ArrayList, so the list methods below never see null. A
        // non-null list is stored by reference and shared with the caller.
        this.items = list == null ? new ArrayList<T>() : list;
        this.context = context;
    }

    public void replaceItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        // Both mutators redraw the list, even when the list passed in was null.
        notifyDataSetChanged();
    }

    public void appendItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The default item id is just the position. Subclasses may override it.
        return position;
    }
}
