package com.valtatia.ylxl.enterprise.customer.widget;

import android.view.View;

/**
 * Click on the center tab of a MyTabControl: selects it and tells the listener that is set.
 */
class CenterTabClickListener implements View.OnClickListener {

    private final MyTabControl control;

    CenterTabClickListener(MyTabControl control) {
        this.control = control;
    }

    @Override
    public void onClick(View v) {
        control.selectCenter();
        if (control.threeTabListener != null) {
            control.threeTabListener.onTabClick(1);
        }
    }
}
