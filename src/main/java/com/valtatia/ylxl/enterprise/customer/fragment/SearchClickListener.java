/*
 * Closes the fragment's condition popup when the search box is tapped, if that popup is open.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.view.View;

import com.valtatia.ylxl.enterprise.customer.widget.ConditionPopup;

/**
 * Tap on ClassifyFindFragment's search box: closes an open condition popup.
 */
class SearchClickListener implements View.OnClickListener {

    private final ClassifyFindFragment fragment;

    SearchClickListener(ClassifyFindFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The open state is checked through a static method, and then the fragment's own popup
        // instance is closed.
        if (ConditionPopup.isPopupShowing()) {
            fragment.conditionPopup.closePopup();
        }
    }
}
