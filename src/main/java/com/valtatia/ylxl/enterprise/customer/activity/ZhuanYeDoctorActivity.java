/*
 * Shows the professional-doctor layout with a title bar whose back action closes the screen; it
 * loads no data and ignores clicks.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

public class ZhuanYeDoctorActivity extends BaseActivity implements AppTitle.OnLeftClickListener{
    private AppTitle titleBar;

    /**
     * The layout must be set before the title bar can be found by id.
     */
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_zhuanye_doctor);
        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
    }

    @Override
    public void onLeftClick() {
        finish();
    }

    @Override
    protected void initData() {
        titleBar.setOnTitleLeftClickListener(this);

    }

    protected void refreshView() {

    }

    @Override
    protected void onClickEvent(View view) {

    }
}
