/*
 * Shows the consult entry screen, with a title bar reading "咨询" and two entries that open
 * LightweightQuestionBriefActivity or EntripriseConluantActivity. initViews sets the layout first,
 * and then initView binds the annotated fields through ViewUtils.inject, so headWidget can be used
 * only after that call. Clicks reach onClickEvent and are routed by view id. The key handler
 * passes keys on only while the title's back button is visible.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

/**
 * 咨询入口界面，提供企业问答和开放式提问两种方式。
 */
public class AskActivity extends BaseActivity {

    @ViewInject(R.id.activity_entreprise_head)
    private AppTitle headWidget;
    /**
     * Shared by both navigation branches and overwritten on each tap, so it only holds the intent
     * started last.
     */
    private Intent intent;


    @Override
    public void initViews() {
        setContentView(R.layout.activity_enterprise);
        // Must follow setContentView: the injection looks headWidget up in the inflated layout, so
        // running it earlier would leave the field unbound.
        initView();
    }

    @Override
    public void initData() {
    }


    @Override
    @OnClick({2131296340, 2131296345})
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.title_ib_left:// 返回按钮
                super.finish();
                break;
            case R.id.ll_entripse:// 企业问答页面
                intent = new Intent(this, LightweightQuestionBriefActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_consultion:// 开放式提问页面
                intent = new Intent(this, EntripriseConluantActivity.class);
                startActivity(intent);
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the title's back button is hidden, every key press, the back key included, is
        // consumed by returning true, so the screen cannot be left by key; when it is shown,
        // default handling applies.
        if ((findViewById(R.id.title_ib_left).isShown()))
            return super.onKeyDown(keyCode, event);
        return true;
    }

    public void initView() {
        ViewUtils.inject(this); // 注解绑定
        headWidget.setTitleContent("咨询");
        // Registers this activity for the title's left button, so its taps arrive in the
        // title_ib_left case of onClickEvent.
        headWidget.findViewById(R.id.title_ib_left).setOnClickListener(this);
    }

    @Override
    public void bindListeners() {
    }

}
