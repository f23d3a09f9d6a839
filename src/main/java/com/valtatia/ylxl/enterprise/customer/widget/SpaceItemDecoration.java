/*
 * Gives every RecyclerView item the same inset on all four sides. Neighbouring items therefore end
 * up two spacing values apart, and edge items one value from the list border.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的item 间隔
 *
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;

    /**
     * 设置RecyclerView item 的边距
     */
    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        outRect.top = spacing;
    }
}
