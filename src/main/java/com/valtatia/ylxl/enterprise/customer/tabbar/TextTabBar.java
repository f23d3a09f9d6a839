/*
 * Turns its TextButton children into a single-choice tab row. setOnTabSelectedListener numbers
 * those children in layout order, selects the first and gives each a click handler. A tap runs
 * select, which moves the selected state before reporting the tab. Children added after that call
 * get no handler, so call it once the row is filled.
 */
package com.valtatia.ylxl.enterprise.customer.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of TextButton tabs (its children in the layout). Tapping one selects it and tells the
 * listener its index among the TextButton children.
 */
public class TextTabBar extends LinearLayout {
    private OnTabSelectedListener listener;

    public TextTabBar(Context context) {
        super(context);
    }

    public TextTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextButton) {
                // Only TextButton children take an index. For example, TextButton, divider,
                // TextButton gives indexes 0 and 1.
                final int tabIndex = index++;
                // Each call resets the selection to the first tab.
                child.setSelected(tabIndex == 0);
                child.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select((TextButton) v, tabIndex);
                    }
                });
            }
        }
    }

    private void select(TextButton btn, int index) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof TextButton) {
                child.setSelected(child == btn);
            }
        }
        if (listener != null) {
            listener.onTabSelected(btn, index);
        }
    }
}
