/*
 * Drives the forgot-password verification step: the user enters a phone number, requests a
 * verification code, types the code and commits it before moving to the screen that sets a new
 * password. Two text watchers keep phoneValid and codeValid current, and updateCommitState shows
 * the commit button as selected only when both hold. Tapping the get-code view stores phoneNumber
 * and sends VerifyCodeForgotPasswordRequest. On success a 60-second CodeCountDownTimer keeps that
 * view disabled. Committing sends VerifyCodeRequest with the stored phoneNumber, and on success
 * resetCallback starts ForgetSetPasswordActivity and finishes this screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.VerifyCodeForgotPasswordRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.VerifyCodeRequest;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.InputValidator;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

/**
 * 登陆获取忘记密码验证码界面
 */
public class ForgottenPasswordActivity extends BaseActivity implements AppTitle.OnLeftClickListener {

    /**
     * Holds the running resend countdown so that a second code request or onDestroy can cancel it.
     * It is null when no countdown has been started or after it is cancelled.
     */
    private CodeCountDownTimer countDownTimer;
    private EditText phoneEdit;
    private EditText codeEdit;
    private TextView getCodeView;
    private Button commitButton;
    private View clearPhoneView, clearCodeView;

    /**
     * Captured when a code is requested, or from the field at commit if no code was requested. The
     * commit step and the next screen use the number the code was sent to, even if the field is
     * edited afterwards.
     */
    private String phoneNumber;

    /**
     * The text watchers update these after each edit. The click handlers check them before
     * sending, and updateCommitState combines them.
     */
    private boolean phoneValid = false, codeValid = false;

    /**
     * 启动Activity
     */
    public static void start(BaseActivity from) {
        // No extras are passed, so the phone number is always typed on this screen.
        Intent it = new Intent(from, ForgottenPasswordActivity.class);
        from.startActivity(it);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_forget_password);
        phoneEdit = (EditText) ViewUtils.findView(this, R.id.et_forget_phone);
        codeEdit = (EditText) ViewUtils.findView(this, R.id.et_forget_code);
        // The four views whose ids onClickEvent handles are looked up with findViewBindActivity;
        // the two edit texts and the title use findView.
        getCodeView = (TextView) ViewUtils.findViewBindActivity(this, R.id.tv_forget_getCode);
        commitButton = (Button) ViewUtils.findViewBindActivity(this, R.id.btn_forget_commit);
        clearPhoneView = ViewUtils.findViewBindActivity(this, R.id.v_clearPhone);
        clearCodeView = ViewUtils.findViewBindActivity(this, R.id.v_clearCode);
        AppTitle title = (AppTitle) ViewUtils.findView(this, R.id.ah_forget);
        title.setOnTitleLeftClickListener(this);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        // Selected and clickable together mark the get-code view as available. The click handler,
        // the request callback and the timer always change both as a pair.
        getCodeView.setSelected(true);
        getCodeView.setClickable(true);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearPhoneView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                // The null check guards the toString call; the phone-number rule itself is in
                // InputValidator.isPhoneNumber.
                phoneValid = InputValidator.isPhoneNumber(s != null ? s.toString() : null);
                updateCommitState();
            }
        });
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                clearCodeView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                // Any non-empty code counts as valid; its length and content are not checked here.
                codeValid = !TextUtils.isEmpty(s);
                updateCommitState();
            }
        });
    }

    /**
     * 更新提交按钮状态
     */
    private void updateCommitState() {
        // Selected only shows readiness and does not block taps, which is why onClickEvent checks
        // codeValid and phoneNumber again before committing.
        commitButton.setSelected(codeValid && phoneValid);
    }

    /**
     * 获取验证码
     */
    private void sendAskCodeRequest() {
        // Sends the number captured in onClickEvent. The callback dismisses loading, then either
        // starts the countdown or restores the get-code view so the user can retry.
        sendRequest(new VerifyCodeForgotPasswordRequest(phoneNumber).setCallback(new JsonRequest.ResultListener<VerifyCodeForgotPasswordRequest.VerifyCodeForgotPasswordParser>() {
            @Override
            public void onResult(boolean success, VerifyCodeForgotPasswordRequest.VerifyCodeForgotPasswordParser result) {
                dismissLoading();
                if (success && result.isSuccess()) {
                    getCodeView.setSelected(false);
                    getCodeView.setClickable(false);
                    // Cancels any earlier timer so that two timers never write to the label at the
                    // same time.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    // 60 000 ms in total with 1 000 ms ticks, so the label starts near 60s and
                    // counts down until onFinish enables the view again.
                    countDownTimer = new CodeCountDownTimer(60 * 1000, 1000);
                    countDownTimer.start();
                } else {
                    // The same toast path handles both a failed request and a server-side
                    // rejection, showing result.message.
                    showToast(result.message);
                    getCodeView.setClickable(true);
                    getCodeView.setSelected(true);
                }
            }
        }));
    }

    /**
     * 提交验证码以重置密码
     */
    private void sendRequestToCommit() {
        // Blocks repeated taps while the request is pending. resetCallback makes the button
        // clickable again only on failure, because on success the screen finishes.
        commitButton.setClickable(false);
        String codeText = codeEdit.getText().toString().trim();
        sendRequest(new VerifyCodeRequest(phoneNumber, codeText, VerifyCodeRequest.VerifyCodeType.RESET_PASSWORD).setCallback(resetCallback));
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.v_clearPhone:
                phoneEdit.setText("");
                break;
            case R.id.v_clearCode:
                codeEdit.setText("");
                break;
            case R.id.tv_forget_getCode: //获取验证码
                // phoneNumber is only overwritten when the field holds a valid number, so an
                // earlier captured number survives an invalid edit.
                if (!phoneValid) {
                    showToast(getString(R.string.alert_mobileNo_format_err));
                    return;
                }
                phoneNumber = phoneEdit.getText().toString().trim();
                // Disabled before sending so that a second tap cannot send a duplicate request
                // while the first is pending.
                getCodeView.setClickable(false);
                getCodeView.setSelected(false);
                sendAskCodeRequest();
                break;
            case R.id.btn_forget_commit: //提交
                if (!codeValid) {
                    showToast(getString(R.string.alert_verifyCode_format_err));
                    return;
                }
                // If no code was requested on this screen, it falls back to the current field
                // value, validated the same way as in the get-code case.
                if (phoneNumber == null) {
                    if (!phoneValid) {
                        showToast(getString(R.string.alert_mobileNo_format_err));
                        return;
                    }
                    phoneNumber = phoneEdit.getText().toString().trim();
                }
                sendRequestToCommit();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so that its ticks no longer update views of the destroyed screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * 验证码倒计时
     */
    private class CodeCountDownTimer extends CountDownTimer {
        private CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates; for example, 45 800 ms remaining shows as "45s后重新发送".
            getCodeView.setText((millisUntilFinished / 1000) + "s后重新发送");
        }
        @Override
        public void onFinish() {
            // Restores the original label and both flags so that the user can request a new code.
            getCodeView.setText(R.string.get_code);
            getCodeView.setClickable(true);
            getCodeView.setSelected(true);
        }
    }

    /**
     * On success it records an analytics event with phoneNumber and passes the same number to
     * ForgetSetPasswordActivity before finishing.
     */
    private JsonRequest.ResultListener<VerifyCodeRequest.VerifyCodeResponse> resetCallback = new JsonRequest.ResultListener<VerifyCodeRequest.VerifyCodeResponse>() {
        @Override
        public void onResult(boolean success, VerifyCodeRequest.VerifyCodeResponse result) {
            dismissLoading();
            if (success && result.isSuccess()) {
                AnalyticsEvents.trackLoginGetPassword(ForgottenPasswordActivity.this, phoneNumber);
                ForgetSetPasswordActivity.start(ForgottenPasswordActivity.this, phoneNumber);
                finish();
            } else {
                commitButton.setClickable(true);
                showToast(result.message);
            }
        }
    };

    @Override
    public void onLeftClick() {
        finish();
    }
}
