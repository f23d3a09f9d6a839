/*
 * Presents the consult menu: a consult row, three list rows and a back button. initViews inflates
 * the layout and looks up the views. bindListeners then sets the title, shows the back button and
 * registers this activity on all five views, so it relies on those fields having been filled
 * first. onClickEvent matches the clicked view by identity against the stored fields. The consult
 * row opens LightweightQuestionBriefActivity with an "isFree" extra, and each list row opens
 * DoctorActivity with its own type value.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;

/**
 * 咨询页面
 */
public class ConsultActivity extends BaseActivity {
    private TextView titleView;
    private ImageButton backButton;
    private RelativeLayout zixunLayout;
    private LinearLayout zhaoyishengLayout;
    private LinearLayout zhaozixunshiLayout;
    private LinearLayout zhuajiayuyueLayout;
    /**
     * Nothing in this class changes it, so the consult row always passes 0 as "isFree".
     */
    private int isFree = 0;

    /**
     * A type of -1 means the intent gets no "type" extra at all; any other value is stored under
     * "type". For example, startActivityWithType(DoctorActivity.class, 2) opens DoctorActivity
     * with type=2. The callers here only pass 0, 1 or 2.
     */
    private void startActivityWithType(Class clazz, int type) {
        Intent intent = new Intent(this, clazz);
        if (type != -1) intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_consult);
        initView();
    }

    @Override
    public void initData() {

    }

    public void initView() {
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.ib_title_back);
        zixunLayout = (RelativeLayout) findViewById(R.id.Rl_fragmentHelp_zixun);
        zhaoyishengLayout = (LinearLayout) findViewById(R.id.ll_fragmentHelp_zhaoyisheng);
        zhaozixunshiLayout = (LinearLayout) findViewById(R.id.ll_fragmentHelp_zhaozixunshi);
        zhuajiayuyueLayout = (LinearLayout) findViewById(R.id.ll_fragmentHelp_zhuajiayuyue);

    }

    @Override
    public void bindListeners() {
        titleView.setText(getString(R.string.zixun));
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        zixunLayout.setOnClickListener(this);
        zhuajiayuyueLayout.setOnClickListener(this);
        zhaozixunshiLayout.setOnClickListener(this);
        zhaoyishengLayout.setOnClickListener(this);
    }

    @Override
    public void onClickEvent(View v) {
        // Compares view references rather than ids, so only the five views wired in bindListeners
        // do anything; any other view is ignored.
        if (v == backButton) {
            finish();
        } else if (v == zixunLayout) {
            Intent intent = new Intent(this, LightweightQuestionBriefActivity.class);
            intent.putExtra("isFree", isFree);
            startActivity(intent);
        } else if (v == zhuajiayuyueLayout) {
            // The three list rows open the same DoctorActivity and differ only in type: this row
            // sends 2, the next sends 0 and the last sends 1.
            startActivityWithType(DoctorActivity.class, 2);
        } else if (v == zhaozixunshiLayout) {
            startActivityWithType(DoctorActivity.class, 0);
        } else if (v == zhaoyishengLayout) {
            startActivityWithType(DoctorActivity.class, 1);
        }
    }
}
