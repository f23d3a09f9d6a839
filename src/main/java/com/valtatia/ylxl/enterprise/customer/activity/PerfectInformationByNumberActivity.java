/*
 * Asks for an employee number and looks up the matching company. The title bar's right button
 * submits; an empty input gets a toast, otherwise CardCompanyInfoRequest is sent. On success the
 * company info is passed to PerfectInformationAndBindingCompanyActivity in form mode and this
 * screen closes.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CardCompanyInfoRequest;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

/**
 * 通过员工编号完善信息
 */

public class PerfectInformationByNumberActivity extends BaseActivity
        implements AppTitle.OnLeftClickListener, AppTitle.OnRightClickListener {

    public static void start(BaseActivity base) {
        base.startActivity(new Intent(base, PerfectInformationByNumberActivity.class));
    }

    private AppTitle titleBar;
    private EditText numberInput;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_perinfor_bynumber);
        numberInput = (EditText) findViewById(R.id.et_employenumber);
        titleBar = (AppTitle) findViewById(R.id.mAppTitle);
    }

    @Override
    protected void bindListeners() {
        titleBar.setOnTitleLeftClickListener(this);
        titleBar.setTitleTextRightAndVisible(getString(R.string.btn_submit), true);
        titleBar.setOnTitleRightClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickEvent(View v) {

    }

    @Override
    public void onLeftClick() {
        finish();
    }


    @Override
    public void onRightClick() {
        // Trimming means input made only of spaces counts as empty and is rejected.
        String number = numberInput.getText().toString().trim();
        if (TextUtils.isEmpty(number)) {
            showToast(getString(R.string.input_number));
        } else {
            sendRequest(new CardCompanyInfoRequest(database.getUserId(), number)
                    .setCallback(queryCallback));
        }
    }

    private JsonRequest.ResultListener<CardCompanyInfoRequest.CardCompanyInfoResponse> queryCallback //
            = new JsonRequest.ResultListener<CardCompanyInfoRequest.CardCompanyInfoResponse>() {
        @Override
        public void onResult(boolean success, final CardCompanyInfoRequest.CardCompanyInfoResponse data) {
            dismissLoading();
            if (success && data.isSuccess()) {
                // false picks the form path, so the user fills in position and name before binding
                // instead of binding at once.
                PerfectInformationAndBindingCompanyActivity.start(PerfectInformationByNumberActivity.this,
                        data.companyInfo, false);
                finish();
            } else {
                showToast(data.message);
            }
        }
    };

}
