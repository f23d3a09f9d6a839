/*
 * Login screen. It prefills the last mobile, validates the typed mobile and password, and hands
 * them to LoginHelper, with the password as its MD5 hash. A deep-link token left in
 * AppCache.splashType by the splash screen is used once in initData for an automatic login
 * instead. initViews also sets the stored base URL, so logins from here go to that server.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.helper.LoginHelper;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.InputValidator;
import com.valtatia.ylxl.enterprise.customer.util.Md5Util;

/**
 * 登录: by mobile and password, or by the deep-link token that SplashActivity kept in
 * AppCache.splashType. Links to register and forgotten password.
 */
public class LoginActivity extends BaseActivity {

    private EditText phoneEdit;
    private EditText passwordEdit;

    /**
     * context may be null when no activity is open; the application then starts a new task.
     */
    public static void start(Context context) {
        // Null falls back to the application context.
        if (context == null) {
            context = MyApplication.getInstance();
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-activity context needs NEW_TASK. The application
        // context, and any context that is not a BaseActivity, gets this flag.
        if (!(context instanceof BaseActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login);
        phoneEdit = (EditText) findViewById(R.id.et_login_phone);
        passwordEdit = (EditText) findViewById(R.id.et_login_password);
        // Prefilled with the last mobile that logged in, as kept by the database helper.
        phoneEdit.setText(database.getLastUserMobile());
        // Logins go to this host; SplashActivity keeps the user logged in only while it is the stored one.
        database.setCurrentBaseUrl("http://www.server.example:9600");
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.tv_login_register).setOnClickListener(this);
        findViewById(R.id.tv_login_forget).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // AppCache.splashType is cleared before the login starts. Returning to or recreating this
        // screen therefore does not log in with the same link a second time.
        if (AppCache.splashType != null) {
            SplashActivity.DeepLinkData link = AppCache.splashType;
            AppCache.splashType = null;
            new LoginHelper(this).loginWithSms(link, true, null);
        }
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                login();
                break;
            case R.id.tv_login_register:
                RegisterActivity.launch(this);
                break;
            case R.id.tv_login_forget:
                ForgottenPasswordActivity.start(this);
                break;
        }
    }

    private void login() {
        // The phone is trimmed but the password is taken as typed, so leading or trailing spaces
        // in the password count.
        String phone = phoneEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // Checks run in a fixed order and only the first failure is shown: empty phone, malformed
        // phone, empty password, then the password rule. For example, an empty phone and an empty
        // password report only the phone.
        if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.login_phone_empty));
        } else if (!InputValidator.isPhoneNumber(phone)) {
            showToast(getString(R.string.login_phone_invalid));
        } else if (TextUtils.isEmpty(password)) {
            showToast(getString(R.string.login_password_empty));
        } else if (!InputValidator.isValidUsername(password)) {
            showToast(getString(R.string.login_password_invalid));
        } else {
            // Only the MD5 hash of the password is handed to LoginHelper, never the typed text.
            new LoginHelper(this).loginWithPassword(phone, Md5Util.md5(password), true, null);
        }
    }
}
