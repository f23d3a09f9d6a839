/*
 * EditText that catches the back key before the input method sees it, forwards it to the hosting
 * Activity's onKeyDown and reports it as consumed. All other keys follow normal pre-IME dispatch.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class FocusEdittext extends EditText {
    public FocusEdittext(Context context) {
        super(context);
    }

    public FocusEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusEdittext(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        boolean flag = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            ((Activity) getContext()).onKeyDown(KeyEvent.KEYCODE_BACK, event);
            flag = true;
        } else {
            flag = super.dispatchKeyEventPreIme(event);
        }
        return flag;
    }

}
