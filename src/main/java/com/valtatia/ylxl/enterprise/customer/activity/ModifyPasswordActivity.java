/*
 * Lets a signed-in user change the login password by entering the old and new password, each with
 * a show/hide checkbox. The title's right button validates both fields in order. It then sends MD5
 * hashes of both with the user's mobile number and disables itself until changeCallback answers.
 * On success the session is logged out and the login page is opened.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.UpdatePasswordRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.UpdatePasswordRequest.UpdatePasswordParser;
import com.valtatia.ylxl.enterprise.customer.util.InputValidator;
import com.valtatia.ylxl.enterprise.customer.util.Md5Util;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

/**
 * 修改登录密码页面
 * 
 */
public class ModifyPasswordActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,AppTitle.OnTitleClickListener {

	private AppTitle title;

	// 新密码CheckBox
	private CheckBox newPwdCheckBox;
	// 旧密码CheckBox
	private CheckBox oldPwdCheckBox;

	// 新密码输入框
	private EditText newPwdEditText;
	// 旧密码输入框
	private EditText oldPwdEditText;


	@Override
	protected void initViews() {
		setContentView(R.layout.activity_modify_password);
		title = (AppTitle) ViewUtils.findView(this, R.id.appTitle_modify_password);
		newPwdCheckBox = (CheckBox) ViewUtils.findView(this, R.id.cb_modify_password_new_pwd);
		oldPwdCheckBox = (CheckBox) ViewUtils.findView(this, R.id.cb_modify_password_old_pwd);
		newPwdEditText = (EditText) ViewUtils.findView(this, R.id.et_modify_password_new_pwd);
		oldPwdEditText = (EditText) ViewUtils.findView(this, R.id.et_modify_password_old_pwd);
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initData() {
		newPwdCheckBox.setOnCheckedChangeListener(this);
		oldPwdCheckBox.setOnCheckedChangeListener(this);
		title.setOnTitleClickListener(this);
	}

	@Override
	protected void onClickEvent(View v) {

	}

	/**
	 * Re-enables the title's right button on both outcomes, so another attempt is possible after a
	 * failure.
	 */
	private ResultListener<UpdatePasswordParser> changeCallback = new ResultListener<UpdatePasswordParser>() {

		public void onResult(boolean success, UpdatePasswordParser result) {
			dismissLoading();
			if (success && result.isSuccess()) {
				title.setTitleRightClickable(true);
				showToast("密码修改成功");
				// The password has changed, so the session is logged out and the user must sign in
				// again on LoginActivity.
				MyApplication.getInstance().logout(false);
				LoginActivity.start(ModifyPasswordActivity.this);
				finish();
			} else {
				title.setTitleRightClickable(true);
				showToast(result.message);
			}
		}
	};

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		String oldPwd = oldPwdEditText.getText().toString().trim();
		String newPwd = newPwdEditText.getText().toString().trim();
		// Checks run in order and the first failure shows its toast and stops. Empty old, empty
		// new, bad old format, then bad new format. Values are trimmed, so input made only of
		// spaces counts as empty.
		if (TextUtils.isEmpty(oldPwd)) {
			showToast("请输入旧密码");
		}else if (TextUtils.isEmpty(newPwd)) {
			showToast("请输入新密码");
		}else if(!InputValidator.isValidUsername(oldPwd)){
			showToast("旧密码格式有误");
		} else if(!InputValidator.isValidUsername(newPwd)){
			showToast("新密码格式有误");
		}else {
			// Disabled before sending so repeated taps cannot send duplicate requests while one is
			// in flight.
			title.setTitleRightClickable(false);
			// Only MD5 hashes of the two passwords are sent, keyed by the logged-in user's mobile
			// number.
			sendRequest(new UpdatePasswordRequest(database.getLoginUser().userInfo.mobile, Md5Util.md5(oldPwd), Md5Util.md5(newPwd)).setCallback(changeCallback), true,getString(R.string.committing), false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checked shows the old password in plain text and unchecked masks it again. The selection
		// is then moved back to the end of the text.
		if (buttonView.getId() == R.id.cb_modify_password_old_pwd) {
			int length = oldPwdEditText.getText().toString().length();
			if (isChecked) {
				oldPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				oldPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			oldPwdEditText.setSelection(length);
		}
		// Same toggle for the new-password field; both checkboxes share this listener and are told
		// apart by view id.
		if (buttonView.getId() == R.id.cb_modify_password_new_pwd) {
			int length = newPwdEditText.getText().toString().length();
			if (isChecked) {
				newPwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				newPwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			newPwdEditText.setSelection(length);
		}
	}

}
