package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.TitleLeftClickListener;

/**
 * Shows a fixed layout. Only the title bar's back action is wired, so refreshView and onClickEvent
 * have nothing to do.
 */
public class ZhuanYeDoctorActivity extends BaseActivity implements TitleLeftClickListener{
    private AppTitle titleBar;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_zhuanye_doctor);
        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
    }

    @Override
    public void onBackClick() {
        finish();
    }

    @Override
    protected void initData() {
        titleBar.setOnTitleLeftClickListener(this);

    }

    @Override
    protected void refreshView() {

    }

    @Override
    protected void onClickEvent(View view) {

    }
}
