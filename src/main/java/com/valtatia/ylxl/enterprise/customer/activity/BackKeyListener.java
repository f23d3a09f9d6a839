package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * Back key on EmployeeExponentActivity's web view: steps back through the page history while
 * there is any; otherwise the key goes on to the activity.
 */
class BackKeyListener implements View.OnKeyListener {
    private final EmployeeExponentActivity activity;

    BackKeyListener(EmployeeExponentActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && activity.webView.canGoBack()) {
            activity.webView.goBack();
            return true;
        }
        return false;
    }
}
