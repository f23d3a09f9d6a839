package com.valtatia.ylxl.enterprise.customer.widget;

import android.view.View;

/**
 * Click on the right tab of a MyTabControl: selects it and tells the listener that is set.
 */
class RightTabClickListener implements View.OnClickListener {

    private final MyTabControl control;

    RightTabClickListener(MyTabControl control) {
        this.control = control;
    }

    @Override
    public void onClick(View v) {
        control.selectRight();
        if (control.twoTabListener != null) {
            control.twoTabListener.onTabClick(1);
        }
        if (control.threeTabListener != null) {
            control.threeTabListener.onTabClick(2);
        }
    }
}
