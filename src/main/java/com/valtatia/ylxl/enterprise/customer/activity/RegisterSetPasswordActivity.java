/*
 * Runs the registration step that sets a password for the phone number passed in the Intent extra.
 * The user types the password twice, and text watchers keep passwordValid and confirmValid
 * current; both flags are needed for the commit button's selected look and for submission. Commit
 * sends the phone and an MD5 hash of the password in a RegisterRequest. On success the phone is
 * saved as the last user mobile, and LoginHelper logs in with the password value returned in the
 * response.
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
import com.valtatia.ylxl.enterprise.customer.helper.LoginHelper;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.RegisterRequest;
import com.valtatia.ylxl.enterprise.customer.util.InputValidator;
import com.valtatia.ylxl.enterprise.customer.util.Md5Util;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

public class RegisterSetPasswordActivity extends BaseActivity {
	private EditText passwordInput;

	private EditText confirmInput;

	private View toggleView;

	private Button commitButton;

	private AppTitle titleBar;

	private InputMethodManager inputMethodManager;

	/**
	 * Applies to both password fields at once and is flipped by the v_showHide view.
	 */
	private boolean passwordVisible = false;

	private boolean passwordValid = false;

	private boolean confirmValid = false;

	/**
	 * Extra key shared by launch, which writes it, and bindListeners, which reads it.
	 */
	private static final String PHONE = "phone";

	/**
	 * Null if the activity was started without the extra.
	 */
	private String phone;

	private LoginHelper dialogHelper;

	public static void launch(Activity context, String phone) {
		Intent intent = new Intent(context, RegisterSetPasswordActivity.class);
		intent.putExtra(PHONE, phone);
		context.startActivity(intent);
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_register_set_password);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		passwordInput = (EditText) ViewUtils.findView(this, R.id.et_register_pwd);
		confirmInput = (EditText) ViewUtils.findView(this, R.id.et_register_again);
		toggleView = ViewUtils.findViewBindActivity(this, R.id.v_showHide);
		commitButton = ViewUtils.findViewBindActivity(this, R.id.btn_register_commit);
		titleBar = (AppTitle) ViewUtils.findView(this, R.id.ah_register);
	}

	@Override
	protected void bindListeners() {
		phone = getIntent().getStringExtra(PHONE);
	}

	@Override
	protected void initData() {
		dialogHelper = new LoginHelper(this);
		titleBar.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});

		passwordInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				toggleView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
				// Both fields are checked with InputValidator.isValidUsername.
				passwordValid = InputValidator.isValidUsername(s != null ? s.toString() : null);
				String confirmStr = confirmInput.getText().toString();
				// The confirmation is re-checked here as well, because editing the first field can
				// break a match. For example, with "abc123" in both fields, changing the first to
				// "abc1234" clears confirmValid without the confirm field being touched.
				confirmValid = InputValidator.isValidUsername(confirmStr) && confirmStr.equals(passwordInput.getText().toString());
				updateSubmitState();
			}
		});
		confirmInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String inputStr = s != null ? s.toString() : null;
				// Compares against the current text of the first field, so the check holds
				// whichever field was edited last.
				confirmValid = InputValidator.isValidUsername(inputStr) && inputStr.equals(passwordInput.getText().toString());
				updateSubmitState();
			}
		});
	}

	private void updateSubmitState() {
		// Selected only when both fields pass; the button stays clickable either way and
		// onClickEvent reports the reason.
		commitButton.setSelected(passwordValid && confirmValid);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.v_showHide: {
			// One toggle drives both fields' input types and the icon, so the two fields always
			// share the same visibility.
			passwordVisible = !passwordVisible;
			if (passwordVisible) {
				toggleView.setBackgroundResource(R.drawable.ic_bi);
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				toggleView.setBackgroundResource(R.drawable.ic_zheng);
				passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
			break;
		case R.id.btn_register_commit: {
			// The password is checked before the confirmation, and only the first failure is
			// shown.
			if (!passwordValid) {
				showToast(getString(R.string.pwd_error));
				return;
			}
			if (!confirmValid) {
				showToast(getString(R.string.pwd_not_same));
				return;
			}
			hideKeyboard();
			String newPassword = passwordInput.getText().toString();
			// Md5Util hashes the typed password, and only that hash is given to the request,
			// together with the phone.
			sendRequest(new RegisterRequest(phone, Md5Util.md5(newPassword)).setCallback(setPasswordCallback), true, getString(R.string.committing), false);
			break;
		}
		}
	}

	private void hideKeyboard() {
		// hide soft keyboard
		if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null) {
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	private final JsonRequest.ResultListener<RegisterRequest.RegisterResponse> setPasswordCallback = new JsonRequest.ResultListener<RegisterRequest.RegisterResponse>() {
		@Override
		public void onResult(boolean success, final RegisterRequest.RegisterResponse result) {
			dismissLoading();
			if (success && result.isSuccess()) {
				// The last user mobile is stored before login starts; the login uses
				// result.password from the response, not the typed text.
				database.setLastUserMobile(phone);
				dialogHelper.loginWithPassword(phone, result.password, true, "注册成功");
			} else {
				// The commit button was never disabled, so the user can submit again right after
				// this toast.
				showToast(result.message);
			}
		}
	};

}
