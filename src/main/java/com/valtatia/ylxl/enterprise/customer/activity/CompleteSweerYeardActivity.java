/*
 * Lets a signed-in user attach their account to a company in one of three ways: by scanning a QR
 * code, by moving to the employee-number or department-code screens, or by a try-out binding
 * confirmed in a dialog. A scanned code must be JSON with id, code and groupId; these and the user
 * id go into DepCompanyInfoRequest. The try-out sends only the user id, in
 * TryBindingCompanyInfoRequest. Both successful answers open
 * PerfectInformationAndBindingCompanyActivity with the returned company info, flagged true for
 * try-out and false for a scan. Leaving by the title's left button or by Back logs the user out.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zbar.lib.CaptureActivity;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.DepCompanyInfoRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.TryBindingCompanyInfoRequest;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;

import glong.util.ViewUtils;

import org.json.JSONObject;

public class CompleteSweerYeardActivity extends BaseActivity implements AppTitle.OnLeftClickListener, AppTitle.OnRightClickListener {

	private AppTitle titleBar;
	private Button sweepButton;
	private Button employeeNumberButton;
	private Button depIdNumberButton;
	/**
	 * Values from the last QR code that parsed. The three are set together and are sent only after
	 * all three were read.
	 */
	private String scannedId;
	private String scannedCode;
	private String scannedGroupId;
	/**
	 * Built on first use in showTryoutDialog and reused afterwards.
	 */
	private CustomAlertDialog tryoutDialog = null;


	public static void start(BaseActivity activity) {
		activity.startActivity(new Intent(activity, CompleteSweerYeardActivity.class));
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_completesweepyeard);
		titleBar = (AppTitle) findViewById(R.id.mAppTitle);
		sweepButton = (Button) findViewById(R.id.btn_sweepyeard);
		sweepButton.setSelected(true);
		employeeNumberButton = (Button) findViewById(R.id.btn_employee_number);
		employeeNumberButton.setSelected(true);
		depIdNumberButton = (Button) findViewById(R.id.btn_depid_number);
		depIdNumberButton.setSelected(true);
	}

	@Override
	protected void bindListeners() {
		titleBar.setTitleContent(getString(R.string.commplete_title));
	}

	@Override
	protected void initData() {
		titleBar.setOnTitleRightClickListener(this);
		titleBar.setOnTitleLeftClickListener(this);
		sweepButton.setOnClickListener(this);
		employeeNumberButton.setOnClickListener(this);
		depIdNumberButton.setOnClickListener(this);
    ViewUtils.findViewBindActivity(this, R.id.btn_try_user);

		// A user id of -1 means there is no valid login: the user is logged out, sent to
		// LoginActivity, and this screen closes.
		if (-1 == database.getUserId()) {
			showToast("登陆失效，请重新登陆");
			MyApplication.getInstance().logout(false);
			LoginActivity.start(this);
			finish();
		}
	}

	@Override
	protected void onClickEvent(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btn_sweepyeard:
				// Request code 1 launches the scanner. onActivityResult does not check the request
				// code and reads any result whose result code is -1.
				startActivityForResult(new Intent(this, CaptureActivity.class), 1);
				break;
			case R.id.btn_employee_number:
				PerfectInformationByNumberActivity.start(this);
				break;
			case R.id.btn_depid_number:
				PerfectInformationDeCodeActivity.start(this);
				break;
			case R.id.btn_try_user:
				showTryoutDialog();
				break;
		}
	}

	private void showTryoutDialog() {
		// Created only once. The listeners read the field, so they always dismiss this same
		// dialog.
		if (tryoutDialog == null) {
			tryoutDialog = new CustomAlertDialog(this);
			tryoutDialog.setTitle("重要提示");
			tryoutDialog.setBody(getString(R.string.entriprise_tryout));
			tryoutDialog.setCancelButton(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tryoutDialog.dismiss();
				}
			}, "取消");
			tryoutDialog.setOkButton(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					tryoutDialog.dismiss();
					// Dismisses the dialog before sending, and sends only the user id;
					// tryoutCallback handles the answer.
					sendRequest(new TryBindingCompanyInfoRequest(database.getUserId()).setCallback(tryoutCallback));
				}
			}, "确定");
		}

		tryoutDialog.show();
	}

	/**
	 * 处理二维码扫描结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// -1 is Activity.RESULT_OK, so a canceled scan does nothing.
		if (-1 == resultCode) {
			Bundle bundle;
			String resultString = null;
			// A missing intent or extras bundle throws here and is reported as a failed scan.
			try {
				bundle = data.getExtras();
				resultString = bundle.getString("result");
			} catch (Exception e) {
				showToast(getString(R.string.code_fail));
				return;
			}

			// Any text that is not a JSON object with id, code and groupId lands in the catch. For
			// example, {"id":" 12 ","code":"ab","groupId":"3"} yields id 12 and code ab after
			// trimming, while groupId is kept exactly as read.
			try {
				JSONObject object = new JSONObject(resultString);
				scannedId = object.getString("id").trim();
				scannedCode = object.getString("code").trim();
				scannedGroupId = object.getString("groupId");

			} catch (Exception e) {
				showToast("非正确二维码");
				return;
			}
			sendRequest(new DepCompanyInfoRequest(database.getUserId(), scannedId, scannedCode, scannedGroupId).setCallback(bindCallback));
		}
	}


	@Override
	public void onLeftClick() {
		logoutAndFinish();
	}

	@Override
	public void onRightClick() {
	}

	@Override
	public void onBackPressed() {
		logoutAndFinish();
	}

	private void logoutAndFinish() {
		MyApplication.getInstance().logout(false);
		finish();
	}

	private ResultListener<TryBindingCompanyInfoRequest.TryBindingCompanyInfoResponse> tryoutCallback = new ResultListener<TryBindingCompanyInfoRequest.TryBindingCompanyInfoResponse>() {
		@Override
		public void onResult(boolean success, TryBindingCompanyInfoRequest.TryBindingCompanyInfoResponse resp) {
			dismissLoading();
			if (success && resp.isSuccess()) {
				// true marks the company info as coming from a try-out binding.
				PerfectInformationAndBindingCompanyActivity.start(CompleteSweerYeardActivity.this, resp.companyInfo, true);
			} else {
				showToast(resp.message);
			}
		}
	};

	private ResultListener<DepCompanyInfoRequest.DepCompanyInfoResponse> bindCallback = new ResultListener<DepCompanyInfoRequest.DepCompanyInfoResponse>() {
		@Override
		public void onResult(boolean success, DepCompanyInfoRequest.DepCompanyInfoResponse resp) {
			dismissLoading();
			if (success && resp.isSuccess()) {
        // false marks a binding made from a scanned code.
        PerfectInformationAndBindingCompanyActivity.start(CompleteSweerYeardActivity.this, resp.companyInfo, false);
			} else {
				showToast(resp.message);
			}
		}
	};
}
