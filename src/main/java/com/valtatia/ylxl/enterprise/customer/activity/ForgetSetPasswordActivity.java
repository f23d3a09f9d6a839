/*
 * Lets a user set a new password for the phone number passed in the intent. Watchers on both
 * fields recompute passwordValid and confirmValid on every edit and mark the commit button
 * selected only when both hold. Commit checks the flags again, hides the keyboard, hashes the
 * password with MD5 and sends it with the phone; success shows a toast and closes. A toggle view
 * switches both fields between hidden and visible password input.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SetNewForgottenPasswordRequest;
import com.valtatia.ylxl.enterprise.customer.util.InputValidator;
import com.valtatia.ylxl.enterprise.customer.util.Md5Util;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

/**
 * 重置密码
 */
public class ForgetSetPasswordActivity extends BaseActivity {

    private EditText passwordEdit, confirmEdit;
    private View showHideView;
    private Button commitButton;
    private AppTitle appTitle;

    /**
     * Flipped by each tap on the show/hide view.
     */
    private boolean passwordVisible = false;
    /**
     * Kept current by the two text watchers and read by the commit handler.
     */
    private boolean passwordValid = false, confirmValid = false;
    private String phone;

    private InputMethodManager inputMethodManager;

    public static void start(Activity activity, String phone) {
        Intent intent = new Intent(activity, ForgetSetPasswordActivity.class);
        intent.putExtra("phone", phone);
        activity.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_forget_set_password);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        passwordEdit = ViewUtils.findView(this, R.id.et_forget_pwd);
        confirmEdit = ViewUtils.findView(this, R.id.et_forget_again);
        showHideView = ViewUtils.findViewBindActivity(this, R.id.v_showHide);
        commitButton = ViewUtils.findViewBindActivity(this, R.id.btn_forget_commit);
        appTitle = ViewUtils.findView(this, R.id.ah_forget);
    }

    @Override
    protected void bindListeners() {
        // Used only in the reset request.
        phone = getIntent().getStringExtra("phone");
    }

    @Override
    protected void initData() {
        appTitle.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
        //密码输入监听器
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //显示后面的input标志
                showHideView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
                passwordValid = InputValidator.isValidUsername(s != null ? s.toString() : null);
                String confirm = confirmEdit.getText().toString();
                // The confirmation is checked again here because editing the first field can break
                // or restore a match; for example "abc123" in both fields is valid, and changing
                // the first to "abc12" makes confirmValid false.
                confirmValid = InputValidator.isValidUsername(confirm) && confirm.equals(s != null ? s.toString() : null);
                updateCommitButton();
            }
        });
        //确认密码监听器
        confirmEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = passwordEdit.getText().toString();
                String input = (s != null ? s.toString() : null);
                // Comparing the password text with a null input gives false, so a null
                // confirmation never counts as valid.
                confirmValid = InputValidator.isValidUsername(input) && content.equals(input);
                updateCommitButton();
            }
        });
    }

    private void updateCommitButton() {
        // Selection only changes the button's look; taps still reach onClickEvent, which checks
        // the flags itself.
        commitButton.setSelected(passwordValid && confirmValid);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    //事件处理
    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_forget_commit://提交按钮
                // The password is checked first, so an invalid password shows pwd_error even if
                // the confirmation also differs.
                if (!passwordValid) {
                    showToast(getString(R.string.pwd_error));
                    return;
                }
                if (!confirmValid) {
                    showToast(getString(R.string.pwd_not_same));
                    return;
                }
                hideKeyboard();
                // Only the MD5 hash of the typed password is sent, never the plain text.
                String pwd = Md5Util.md5(passwordEdit.getText().toString());
                sendRequest(new SetNewForgottenPasswordRequest(phone, pwd)
                        .setCallback(responseListener));
                break;
            case R.id.v_showHide://显示密码的的事件
                passwordVisible = !passwordVisible;
                if (passwordVisible) {
                    showHideView.setBackgroundResource(R.drawable.ic_bi);
                    // Both fields change together, so the confirmation is shown or hidden just
                    // like the password.
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    showHideView.setBackgroundResource(R.drawable.ic_zheng);
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);
                    confirmEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType
                            .TYPE_TEXT_VARIATION_PASSWORD);
                }
                break;
        }
    }

    private void hideKeyboard() {
        // Hides the keyboard only when the window's soft-input mode is not STATE_HIDDEN and a view
        // has focus to supply the window token.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                && getCurrentFocus() != null)
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private JsonRequest.ResultListener<SetNewForgottenPasswordRequest.SetNewForgottenPasswordResponse>
            responseListener = new JsonRequest.ResultListener<SetNewForgottenPasswordRequest
            .SetNewForgottenPasswordResponse>() {

        @Override
        public void onResult(boolean isSuccess, SetNewForgottenPasswordRequest.SetNewForgottenPasswordResponse
                response) {
            // The loading indicator is dismissed first, on success and on failure alike.
            dismissLoading();
            if (isSuccess && response.isSuccess()) {
                showToast(getString(R.string.commit_success));
                finish();
            } else {
                showToast(response.message);
            }
        }
    };
}
