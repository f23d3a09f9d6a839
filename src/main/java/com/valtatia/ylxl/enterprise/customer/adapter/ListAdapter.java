package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a list the caller keeps (changes to it show after notifyDataSetChanged). Rows
 * come from the AdapterItemListener, and a click on a row is passed to it with the row's item.
 */
public class ListAdapter<T> extends BaseAdapter {

    private final List<T> items;
    private final AdapterItemListener<T> listener;

    public ListAdapter(Context context, List<T> items, AdapterItemListener<T> listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final T item = items.get(position);
        View view = listener.getItemView(position, item, convertView, parent);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(item, position);
            }
        });
        return view;
    }
}
