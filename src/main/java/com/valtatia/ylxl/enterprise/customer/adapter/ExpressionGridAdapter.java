/*
 * Renders each emoticon name as an image cell, looking the drawable up by that name in the app's
 * own package at bind time.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * One page of the chat emoticon grid. Each item is a drawable name (ee_N); getItem returns the
 * name, and the cell shows the drawable of that name.
 */
public class ExpressionGridAdapter extends ArrayAdapter<String> {

    public ExpressionGridAdapter(Context context, int textViewResourceId, List<String> objects) {
        super(context, textViewResourceId, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled ImageView is reused as is; any other convert view is replaced by a new cell.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            Context context = getContext();
            // The cell height is 40 density-independent pixels, e.g. 80 px on a screen of density
            // 2.0; the width fills the grid column.
            int size = (int) (40 * context.getResources().getDisplayMetrics().density);
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        }
        String filename = getItem(position);
        Context context = getContext();
        // getIdentifier returns 0 for a name with no matching drawable.
        int resId = context.getResources().getIdentifier(filename, "drawable", context.getPackageName());
        imageView.setImageResource(resId);
        return imageView;
    }
}
