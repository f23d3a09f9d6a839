/*
 * Provides the settings screen for the gesture lock. A toggle mirrors database.isGesturePwdOpen,
 * and a button opens GestureEditActivity to draw a new pattern. Turning the toggle on while no
 * pattern is saved unchecks it and opens the editor instead, and the editor sets the open flag
 * itself once a pattern is saved.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

/**
 * 手势密码设置
 */
public class GesturePasswordActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, AppTitle.OnLeftClickListener {
    private ToggleButton gestureToggle;
    private Button resetButton;
    private AppTitle titleBar;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_gesture_password);
        gestureToggle = (ToggleButton) ViewUtils.findView(this, R.id.tb_gesture_pwd_open);
        resetButton = (Button) ViewUtils.findView(this, R.id.bt_gesture_pwd_reset);
        titleBar = (AppTitle) ViewUtils.findView(this, R.id.appTitle_gesture_password);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        titleBar.setOnTitleLeftClickListener(this);
        // Set before the listener is attached, so loading the saved state does not trigger
        // onCheckedChanged.
        gestureToggle.setChecked(database.isGesturePwdOpen());
        gestureToggle.setOnCheckedChangeListener(this);
        resetButton.setOnClickListener(this);
    }
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_gesture_pwd_reset:
                startActivity(new Intent(this, GestureEditActivity.class));
                break;
        }
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    protected void onStart() {
        // Re-reads the flag each time the screen becomes visible again, picking up a pattern saved
        // by GestureEditActivity. The listener is already attached at this point, so a change here
        // goes through onCheckedChanged.
        gestureToggle.setChecked(database.isGesturePwdOpen());
        super.onStart();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (TextUtils.isEmpty(database.getGesturePassword())) {
                // Unchecking here re-enters onCheckedChanged with false, which stores false as the
                // open flag.
                gestureToggle.setChecked(false);
                startActivity(new Intent(this, GestureEditActivity.class));
            } else {
                database.setGesturePwdOpen(true);
            }
        } else {
            database.setGesturePwdOpen(false);
        }
    }
}
