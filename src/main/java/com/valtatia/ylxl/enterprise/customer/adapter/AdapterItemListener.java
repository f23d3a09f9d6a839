package com.valtatia.ylxl.enterprise.customer.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Row binder handed to ListAdapter: builds or rebinds the view of one item, and is told when a row
 * is clicked.
 */
public interface AdapterItemListener<T> {

    View getItemView(int position, T model, View convertView, ViewGroup parent);

    void onItemClick(T model, int position);
}
