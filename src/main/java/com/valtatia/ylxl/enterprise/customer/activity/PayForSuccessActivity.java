/*
 * Shows the purchase confirmation and chooses the next screen from the product type passed in.
 * Type 802 changes the title, text and button label when the screen opens. The action button, the
 * title bar's back arrow and the system back key all go through onBackPressed. It opens a
 * follow-up screen for types 2, 7, 8 and 802 before closing this one.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

/**
 * 购买成功界面
 */

public class PayForSuccessActivity extends BaseActivity implements AppTitle.OnLeftClickListener {

    private AppTitle titleBar;
    private TextView contentText;
    private Button actionButton;

    private int payType;

    public static void start(Context context, int productType) {
        Intent intent = new Intent(context, PayForSuccessActivity.class);
        intent.putExtra("type", productType);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_pay_success);
        // A missing extra gives -10001, which matches no case, so the default texts stay and back
        // simply closes the screen.
        payType = getIntent().getIntExtra("type", -10000 - 1);
        titleBar = ViewUtils.findView(this, R.id.mAppTitle);
        contentText = ViewUtils.findView(this, R.id.tv_payforSuccess_text);
        actionButton = ViewUtils.findView(this, R.id.bt_chakan_fuwu);
    }

    @Override
    protected void bindListeners() {
        titleBar.setOnTitleLeftClickListener(this);
        actionButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        switch (payType) {
            case 802:
                titleBar.setTitleContent("支付成功");
                actionButton.setText("去提问");
                contentText.setText("购买成功");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_chakan_fuwu:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        switch (payType) {
            case 2:
            case 7:
            case 8:
                // Types 2, 7 and 8 return to MainActivity with the arguments 2 and "two"; types
                // with no case only close this screen.
                MainActivity.start(this, 2, "two");
                break;
            case 802:
                LightweightQuestionBriefActivity.start(this);
                break;
            default:
                break;
        }
        super.onBackPressed();
    }

    @Override
    public void onLeftClick() {
        onBackPressed();
    }
}
