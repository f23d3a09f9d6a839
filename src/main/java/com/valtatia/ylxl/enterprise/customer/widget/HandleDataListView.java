/*
 * ListView that, after handling an adapter data change, selects the current selected item position
 * again so the selection carries over the refresh.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HandleDataListView extends ListView {
    public HandleDataListView(Context context) {
        super(context);
    }

    public HandleDataListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HandleDataListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void handleDataChanged() {
        super.handleDataChanged();
        // getSelectedItemPosition is read after super has processed the change.
        setSelection(getSelectedItemPosition());
    }
}
