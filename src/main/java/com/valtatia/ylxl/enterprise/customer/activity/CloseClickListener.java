package com.valtatia.ylxl.enterprise.customer.activity;

import android.app.Activity;
import android.view.View;

/**
 * Close button of a report page (EmployeeExponentActivity): leaves the screen at once, whatever
 * page history the web view holds.
 */
class CloseClickListener implements View.OnClickListener {
    private final Activity activity;

    CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
