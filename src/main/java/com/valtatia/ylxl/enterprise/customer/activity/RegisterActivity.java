/*
 * Runs the first registration step, where the user enters a phone number, an image captcha and an
 * SMS code. initData loads a captcha image, and its token is kept in captchaId. The get-code view
 * sends the phone, captchaId and the typed captcha to request an SMS code, and on success it
 * starts a 60-second ResendCountDownTimer. The commit button checks the SMS code with the REGISTER
 * type; on success it passes the phone to RegisterSetPasswordActivity and finishes. Text watchers
 * keep phoneValid and codeValid current, and updateCommitState combines them with the agreement
 * checkbox into the button's selected look.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ImageVerifyCodeRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.VerifyCodeRegisterRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.VerifyCodeRequest;
import com.valtatia.ylxl.enterprise.customer.util.InputValidator;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

/**
 * [手机用户第一步] 输入手机号
 */
public class RegisterActivity extends BaseActivity implements AppTitle.OnLeftClickListener {

	private EditText phoneInput;

	private EditText codeInput;

	private EditText imageCodeInput;

	private ImageView imageCodeView;

	private TextView getCodeView;

	private View clearPhoneView;

	private View clearCodeView;

	private CheckBox agreeCheckBox;

	private Button commitButton;

	private AppTitle titleBar;

	private TextView titleText;

	private TextView titleTipsText;

	/**
	 * Recomputed by InputValidator.isPhoneNumber on every edit of the phone field; the commit
	 * handler reads this flag instead of validating the text again.
	 */
	private boolean phoneValid;

	/**
	 * Only means the field is non-empty; the code's format is not checked on this screen.
	 */
	private boolean codeValid;

	/**
	 * At most one timer is kept: a successful SMS send replaces it, and onDestroy cancels it.
	 */
	private ResendCountDownTimer resendTimer;

	/**
	 * Null until the first captcha response arrives; each later loadCaptcha passes the token held
	 * at that moment.
	 */
	private String captchaId;

	/**
	 * Set only when commit passes its checks, so registerCallback forwards the number that was
	 * verified even if the field is edited while the request runs.
	 */
	private String phoneNumber;

	public static void launch(BaseActivity activity) {
		activity.startActivity(new Intent(activity, RegisterActivity.class));
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_register);
		phoneInput = ViewUtils.findView(this, R.id.et_register_phone);
		codeInput = ViewUtils.findView(this, R.id.et_register_code);
		imageCodeInput = ViewUtils.findView(this, R.id.et_register_imageCode);
		imageCodeView = ViewUtils.findViewBindActivity(this, R.id.iv_register_imageCode);
		getCodeView = ViewUtils.findViewBindActivity(this, R.id.tv_register_getCode);
		clearPhoneView = ViewUtils.findViewBindActivity(this, R.id.v_clearPhone);
		clearCodeView = ViewUtils.findViewBindActivity(this, R.id.v_clearCode);
		agreeCheckBox = (CheckBox) ViewUtils.findView(this, R.id.cb_agreeContent);
		commitButton = ViewUtils.findViewBindActivity(this, R.id.btn_register_commit);
		titleBar = (AppTitle) ViewUtils.findView(this, R.id.ah_register);
		titleText = (TextView) ViewUtils.findView(this, R.id.tv_register_title);
		titleTipsText = (TextView) ViewUtils.findView(this, R.id.tv_register_titleTips);

		// Bound only so that taps on the agreement text reach onClickEvent; the returned view is
		// not kept.
		ViewUtils.findViewBindActivity(this, R.id.tv_agreecontent);
	}

	@Override
	protected void bindListeners() {
		titleText.setText("注册");
		titleTipsText.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initData() {
		titleBar.setOnTitleLeftClickListener(this);
		// "Selected" is the enabled look of the get-code view; it is cleared while a request or
		// countdown runs and restored on failure or when the timer finishes.
		getCodeView.setSelected(true);
		phoneInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				clearPhoneView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
				// Converts a null Editable to null before validating, so a cleared field yields
				// false rather than throwing.
				phoneValid = InputValidator.isPhoneNumber(s != null ? s.toString() : null);
				updateCommitState();
			}
		});

		codeInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				clearCodeView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
				codeValid = !TextUtils.isEmpty(s);
				updateCommitState();
			}
		});

		agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateCommitState();
			}
		});
		loadCaptcha();
	}

	private void updateCommitState() {
		// The button stays clickable even when not selected, so onClickEvent re-checks each
		// condition and shows a specific toast. For example, with a valid phone, code "1234" and
		// the box unchecked, the button is unselected and a tap shows the agreement toast.
		commitButton.setSelected(codeValid && phoneValid && agreeCheckBox.isChecked());
	}

	private void loadCaptcha() {
		// captchaCallback stores the new token and image. Tapping the image calls this again to
		// refresh it.
		sendRequest(new ImageVerifyCodeRequest(captchaId).setCallback(captchaCallback));
	}

	private final JsonRequest.ResultListener<ImageVerifyCodeRequest.ImageVerifyCodeResponse> captchaCallback = new JsonRequest.ResultListener<ImageVerifyCodeRequest.ImageVerifyCodeResponse>() {
		@Override
		public void onResult(boolean success, ImageVerifyCodeRequest.ImageVerifyCodeResponse result) {
			dismissLoading();
			// On failure nothing is replaced, so the old image and captchaId stay in use until the
			// user taps the image again.
			if (success && result.isSuccess()) {
				captchaId = result.token;
				imageCodeView.setImageBitmap(result.verifyImage);
			}
		}
	};

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.v_clearPhone:
			phoneInput.setText("");
			break;
		case R.id.v_clearCode:
			codeInput.setText("");
			break;
		case R.id.tv_agreecontent:
			MyWebViewActivity.start(this, "http://www.service.example:9600/protocol", null, true, null, null, null, 0, true, null);
			break;
		case R.id.iv_register_imageCode:
			loadCaptcha();
			break;
		case R.id.tv_register_getCode: {
			// This local shadows the field; this branch never updates the field phoneNumber.
			String phoneNumber = phoneInput.getText().toString().trim();
			if (!InputValidator.isPhoneNumber(phoneNumber)) {
				showToast(getString(R.string.alert_mobileNo_format_err));
				return;
			} else {
				String code = imageCodeInput.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					showToast("请输入图形验证码，如果看不清，请点击图片换一张");
				} else {
					// The view is disabled before sending so that repeated taps cannot fire
					// duplicate SMS requests. Only the failure branch of smsCodeCallback or the
					// timer's onFinish re-enables it.
					getCodeView.setClickable(false);
					getCodeView.setSelected(false);
					// 当手机号和图形验证码都合法时
					sendRequest(new VerifyCodeRegisterRequest(phoneNumber, captchaId, code).setCallback(smsCodeCallback));
				}
			}
			break;
		}
		case R.id.btn_register_commit:
			// Checks run in the order phone, code, then agreement, and only the first failing one
			// is reported.
			if (!phoneValid) {
				showToast(getString(R.string.alert_mobileNo_format_err));
				return;
			}

			if (!codeValid) {
				showToast(getString(R.string.alert_verifyCode_format_err));
				return;
			}

			if (!agreeCheckBox.isChecked()) {
				showToast(getString(R.string.gouxuanxieyi));
				return;
			}
			phoneNumber = phoneInput.getText().toString().trim();
			// Stays unclickable until registerCallback fails; on success the activity finishes
			// instead.
			commitButton.setClickable(false);
			String verifyCode = codeInput.getText().toString().trim();
			sendRequest(new VerifyCodeRequest(phoneNumber, verifyCode, VerifyCodeRequest.VerifyCodeType.REGISTER).setCallback(registerCallback));
			break;
		default:
			break;
		}

	}

	private final JsonRequest.ResultListener<VerifyCodeRegisterRequest.VerifyCodeRegisterParser> smsCodeCallback = new JsonRequest.ResultListener<VerifyCodeRegisterRequest.VerifyCodeRegisterParser>() {
		@Override
		public void onResult(boolean success, VerifyCodeRegisterRequest.VerifyCodeRegisterParser result) {
			dismissLoading();
			if (success && result.isSuccess()) {
				// Cancels any earlier countdown so two timers never write the label at once.
				if (resendTimer != null) {
					resendTimer.cancel();
					resendTimer = null;
				}
				// 60,000 ms in total, with a tick every 1,000 ms.
				resendTimer = new ResendCountDownTimer(60 * 1000, 1000);
				resendTimer.start();
				showToast(getString(R.string.verify_code_send_succeed));
			} else {
				// Restores the view to its clickable, selected "get code" state so the user can
				// retry right away.
				getCodeView.setClickable(true);
				getCodeView.setSelected(true);
				getCodeView.setText(R.string.get_code);
				showToast(result.message);
			}
		}
	};

	private final JsonRequest.ResultListener<VerifyCodeRequest.VerifyCodeResponse> registerCallback = new JsonRequest.ResultListener<VerifyCodeRequest.VerifyCodeResponse>() {
		@Override
		public void onResult(boolean success, VerifyCodeRequest.VerifyCodeResponse result) {
			dismissLoading();
			if (success && result.isSuccess()) {
				RegisterSetPasswordActivity.launch(RegisterActivity.this, phoneNumber);
				finish();
			} else {
				commitButton.setClickable(true);
				showToast(result.message);
			}
		}
	};

	private class ResendCountDownTimer extends CountDownTimer {

		private ResendCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates; for example, 59,600 ms left shows "59".
			getCodeView.setText(millisUntilFinished / 1000 + "s后重新发送");
		}

		@Override
		public void onFinish() {
			getCodeView.setClickable(true);
			getCodeView.setSelected(true);
			getCodeView.setText(R.string.get_code);
		}
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Cancelled here so that no tick or onFinish touches the views after the activity is
		// destroyed.
		if (resendTimer != null) {
			resendTimer.cancel();
			resendTimer = null;
		}
		super.onDestroy();
	}
}
