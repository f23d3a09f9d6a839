/*
 * Lets the user enter a code and submit it from the title bar's right button. The submission is a
 * CodeCompanyInfoRequest carrying the stored user id and the trimmed code, and bindCallback
 * handles the reply. On success it opens PerfectInformationAndBindingCompanyActivity with the
 * returned company info and closes this screen. On failure it shows the server's message and
 * stays, so the user can correct the code.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CodeCompanyInfoRequest;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

/**
 * 通过编码完善信息
 * 
 *
 */
public class PerfectInformationDeCodeActivity extends BaseActivity implements AppTitle.OnLeftClickListener, AppTitle.OnRightClickListener {

	/**
	 * Starts the screen with a plain intent; it takes no extras.
	 */
	public static void start(BaseActivity context) {
		context.startActivity(new Intent(context, PerfectInformationDeCodeActivity.class));
	}
	private EditText codeInput;
	private AppTitle titleBar;
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_perinfo_bycode);
		titleBar = (AppTitle) findViewById(R.id.mAppTitle);
		codeInput = (EditText) findViewById(R.id.et_depidcode);

	}

	@Override
	protected void bindListeners() {
		titleBar.setOnTitleLeftClickListener(this);
		// The right title item is shown as a submit button; tapping it reaches onRightClick, where
		// the request is built and sent.
		titleBar.setTitleTextRightAndVisible(getString(R.string.btn_submit), true);
		titleBar.setOnTitleRightClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onClickEvent(View v) {
	}

	/**
	 * 绑定单位的返回结果
	 */
	private JsonRequest.ResultListener<CodeCompanyInfoRequest.CodeCompanyInfoResponse> bindCallback = new JsonRequest.ResultListener<CodeCompanyInfoRequest.CodeCompanyInfoResponse>() {

		@Override
		public void onResult(boolean success, CodeCompanyInfoRequest.CodeCompanyInfoResponse result) {
			// The loading indicator is dismissed before either branch runs, so it disappears on
			// success and on failure alike.
			dismissLoading();
			if (success && result.isSuccess()) {
				// 处理成功的逻辑
				PerfectInformationAndBindingCompanyActivity.start(PerfectInformationDeCodeActivity.this, result.companyInfo, false);
				// Finishing here means pressing back on the next screen does not return to the
				// code entry.
				finish();
			} else {
				// 失败的逻辑
				PerfectInformationDeCodeActivity.this.showToast(result.message);
			}
		}
	};

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		String id = codeInput.getText().toString().trim();
		// Blank or whitespace-only input, such as "  ", trims to empty, so a prompt is shown and
		// no request is sent.
		if (TextUtils.isEmpty(id)) {
			showToast(getString(R.string.input_depidcode));
			return;
		}
		// setCallback returns a general request type, so the result is cast back before it is
		// passed to sendRequest.
		CodeCompanyInfoRequest req = (CodeCompanyInfoRequest) new CodeCompanyInfoRequest(database.getUserId(), id).setCallback(bindCallback);
		sendRequest(req);
	}

}
