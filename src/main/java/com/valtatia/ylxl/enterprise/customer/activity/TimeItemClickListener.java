package com.valtatia.ylxl.enterprise.customer.activity;

import android.support.v7.widget.GridLayoutManager;

/**
 * Span sizes of the time grid of SelectReservationDateActivity: every time takes one span.
 */
class TimeItemClickListener extends GridLayoutManager.SpanSizeLookup {
    private final SelectReservationDateActivity activity;

    TimeItemClickListener(SelectReservationDateActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        return 1;
    }
}
