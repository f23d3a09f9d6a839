package com.valtatia.ylxl.enterprise.customer.widget;

import android.view.View;

/**
 * Click on the left tab of a MyTabControl: selects it and tells the listener that is set.
 */
class LeftTabClickListener implements View.OnClickListener {

    private final MyTabControl control;

    LeftTabClickListener(MyTabControl control) {
        this.control = control;
    }

    @Override
    public void onClick(View v) {
        control.selectLeft();
        if (control.twoTabListener != null) {
            control.twoTabListener.onTabClick(0);
        }
        if (control.threeTabListener != null) {
            control.threeTabListener.onTabClick(0);
        }
    }
}
