/*
 * Click listener that finishes the given RatingDesc_Activity when the view it is set on is tapped.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;

/**
 * Back image of RatingDesc_Activity: closes the page.
 */
class RatingBackClickListener implements View.OnClickListener {

    private final RatingDesc_Activity activity;

    RatingBackClickListener(RatingDesc_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
