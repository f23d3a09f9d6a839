package com.valtatia.ylxl.enterprise.customer.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * A plain container that MyConsultFragment fills with its layout and returns as its view.
 */
class ContentDialog extends FrameLayout {
    /** Whether the content can be dismissed; kept as given. */
    private final boolean cancelable;

    ContentDialog(Context context, boolean cancelable) {
        super(context);
        this.cancelable = cancelable;
    }

    void setContentView(int layoutId) {
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }
}
