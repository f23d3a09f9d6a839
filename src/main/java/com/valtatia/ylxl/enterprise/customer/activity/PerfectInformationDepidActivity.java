/*
 * Completes the profile for a user bound to a department. Fields already known from the
 * GetCodeCompleteDeptEntity are filled in and locked. The commit button is handled by
 * DeptCommitListener, and showCommitConfirm asks for confirmation before submitting. After
 * onBindSucceeded the class logs in again with the stored mobile and password. onUserRecordLoaded
 * parses the returned JSON into userRecord and registers the Huanxin account. onLoginSucceeded
 * copies userRecord into the login user, saves it, opens MainActivity and registers push.
 * onLoginSucceeded reads userRecord, so it depends on onUserRecordLoaded having parsed it first.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.google.gson.Gson;
import com.tencent.android.tpush.XGPushManager;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.GetCodeCompleteDeptEntity;
import com.valtatia.ylxl.enterprise.customer.entity.UserRecordEntity;
import com.valtatia.ylxl.enterprise.customer.hx.HuanxinListener;
import com.valtatia.ylxl.enterprise.customer.logic.DeptBindView;
import com.valtatia.ylxl.enterprise.customer.logic.DeptRepository;
import com.valtatia.ylxl.enterprise.customer.logic.LoginView;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.CustomAlertDialog;

/**
 * 完善信息界面，根据企业ID来完善信息
 */
public class PerfectInformationDepidActivity extends BaseActivity implements
		LoginView, DeptBindView, HuanxinListener, AppTitle.OnLeftClickListener {
	/**
	 * 所属企业输入框
	 */
	private EditText companyInput;
	/**
	 * 所属部门输入框
	 */
	private EditText departmentInput;
	/**
	 * 职位输入框
	 */
	EditText positionInput;
	/**
	 * 职位描述图标
	 */
	private ImageView positionIcon;
	/**
	 * 真实姓名输入框
	 */
	EditText nameInput;
	private ImageView nameIcon;
	/**
	 * 提交按钮
	 */
	private Button commitButton;
	/**
	 * 上一界面传过来的密码
	 */
	private String password;
	/**
	 * 上一界面传过来的userid
	 */
	int userId;
	/**
	 * 根据企业代码获取的数据实体
	 */
	GetCodeCompleteDeptEntity deptEntity;
	/**
	 * 标题
	 */
	private AppTitle titleBar;
	/**
	 * 企业ID服务
	 */
	DeptRepository deptService;
	/**
	 * 登录完成后返回的详细用户信息
	 */
	private UserRecordEntity userRecord;
	/**
	 * 是否开启认证
	 */
	int openAuth;
	/**
	 * 完善信息的提示语句
	 */
	private TextView companyHint;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_perfectinfordepid);
		titleBar = (AppTitle) findViewById(R.id.mAppTitle);
		companyInput = (EditText) findViewById(R.id.et_conpamy_info);
		departmentInput = (EditText) findViewById(R.id.et_deparment_info);
		positionInput = (EditText) findViewById(R.id.et_position_info);
		positionIcon = (ImageView) findViewById(R.id.j_activity_complete_userinfo_other_job_iv);
		nameInput = (EditText) findViewById(R.id.et_name_info);
		nameIcon = (ImageView) findViewById(R.id.iv_name_info);
		companyHint = (TextView) findViewById(R.id.tv_name);
		commitButton = (Button) findViewById(R.id.btn_commit);
	}

	@Override
	protected void initData() {
		// These extras are the values the code-entry screen passed along.
		password = getIntent().getStringExtra("pwdtemp");
		userId = getIntent().getIntExtra("userIdtemp", -10001);
		openAuth = getIntent().getIntExtra("openAuth", 0);
		// The entity arrives as a Serializable extra under the deptEntity key.
		deptEntity = (GetCodeCompleteDeptEntity) getIntent().getExtras()
				.getSerializable("deptEntity");
		// Each field with a known value is filled and disabled; a field with a null value stays
		// editable.
		if (deptEntity.getCompany() != null) {
			companyInput.setEnabled(false);
			companyInput.setText(deptEntity.getCompany());
			SpannableString _text1 = new SpannableString("您已成功绑定到"
					+ deptEntity.getCompany() + ",为了更好地为您服务，需要您完善下面的信息");
			ForegroundColorSpan _color = new ForegroundColorSpan(Color.rgb(255,
					112, 67));
			// The prefix 您已成功绑定到 is 7 characters, so the span colours just the company name. For
			// example, with company ABC the span covers offsets 7 to 10.
			_text1.setSpan(_color, 7, deptEntity.getCompany().length() + 7,
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			companyHint.setText(_text1);
		}
		if (deptEntity.getDepartment() != null) {
			departmentInput.setEnabled(false);
			departmentInput.setText(deptEntity.getDepartment());
		}
		if (deptEntity.getPosition() != null) {
			positionInput.setEnabled(false);
			// The position icon is hidden once the field is locked.
			positionIcon.setVisibility(View.GONE);
			positionInput.setText(deptEntity.getPosition());
		}
		if (deptEntity.getEnusername() != null) {
			nameInput.setEnabled(false);
			nameIcon.setVisibility(View.GONE);
			nameInput.setText(deptEntity.getEnusername());
		}
	}

	@Override
	protected void bindListeners() {
		titleBar.setOnTitleLeftClickListener(this);
		// Later callbacks use this repository, so bindListeners must run before any of them fire.
		deptService = DeptRepository.getInstance();
		commitButton.setOnClickListener(new DeptCommitListener(this));
	}

	@Override
	protected void onClickEvent(View view) {
	}

	@Override
	public void onUserRecordLoaded(String record) {
		try {
			Gson gson = new Gson();
			// If parsing fails the toast is shown and the Huanxin registration is skipped, so
			// userRecord keeps its earlier value.
			userRecord = gson.fromJson(record, UserRecordEntity.class);
			deptService
					.registerHuanxin(userRecord.getData().getHuanxin(), this);
		} catch (Exception e) {
			showToast("数据解析异常!");
		}
	}

	@Override
	public void onRequestFailed(String message) {
		dismissLoading();
		showToast(message);
	}

	@Override
	public void onCancelled(String content) {
	}

	@Override
	public void onBindSucceeded(String info) {
		dismissLoading();
		showToast(info);
		// The bind message is shown, then a new loading indicator covers the login request.
		showLoading(getString(R.string.loading));
		// The login uses the mobile and password stored on the login user, not the pwdtemp extra.
		deptService.login(database.getLoginUser().userInfo.mobile, database.getLoginUser().password, this);
	}

	@Override
	public void onBindFailed(String error) {
		dismissLoading();
		showToast(error);
	}

	@Override
	public void onLoginSucceeded() {
		dismissLoading();
		EMClient.getInstance().pushManager().updatePushNickname("");
		database.getLoginUser().userId = userRecord.getData().getUserId();
		// When userInfo is present, this name is overwritten by the userInfo name a few lines
		// below.
		database.getLoginUser().userInfo.name = userRecord.getData().getEnUserName();
		database.getLoginUser().alias = userRecord.getData().getAlias();
		database.getLoginUser().appName = userRecord.getData().getAppName();
		database.getLoginUser().state = userRecord.getData().getState();
		// The profile fields are copied only when the record has a userInfo block; otherwise the
		// cached values stay.
		if (userRecord.getData().getUserInfo() != null) {
			database.getLoginUser().userInfo.birthDate = userRecord.getData().getUserInfo().getBirthDate();
			database.getLoginUser().userInfo.sex = userRecord.getData().getUserInfo().getSex();
			database.getLoginUser().userInfo.position = userRecord.getData().getUserInfo().getPosition();
			database.getLoginUser().userInfo.name = userRecord.getData().getUserInfo().getName();
			database.getLoginUser().userInfo.logo = userRecord.getData().getUserInfo().getLogo();
			database.getLoginUser().userInfo.secrecy = userRecord.getData().getUserInfo().getSecrecy();
		}
		database.getLoginUser().departmentId = userRecord.getData().getDepartmentId();
		database.getLoginUser().enterpriseId = userRecord.getData().getEnterpriseId();
		database.getLoginUser().status = userRecord.getData().getStatus();
		database.getLoginUser().huanxin = userRecord.getData().getHuanxin();
		// The login user is saved once, after all fields have been copied.
		database.saveLoginUser();
		showToast(this.getResources().getString(R.string.login_succeed));
		// 注册信鸽推送
		Context context = getApplicationContext();
		// 进入主页面
		Intent i = new Intent(PerfectInformationDepidActivity.this,
				MainActivity.class);
		// 清除栈中主页面之上的界面
		i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With SINGLE_TOP and CLEAR_TOP, an existing MainActivity is reused and the screens above
		// it are removed.
		startActivity(i);
		finish();
		// Push registration uses the application context taken before finish. Its account is built
		// from the mobile number.
		XGPushManager.registerPush(context, database.getLoginUser().userInfo.mobile + "".trim(),
				new PushRegisterCallback(this));
	}

	@Override
	public void onLoginFailed(int code, String error) {
	}

	/**
	 * 提交信息
	 */
	final void showCommitConfirm() {
		// Both buttons' listeners receive this dialog instance as well as the activity.
		CustomAlertDialog confirmDialog = new CustomAlertDialog(this);
		confirmDialog.setBody(getString(R.string.commit_info));
		confirmDialog.setCancelButton(
				new ConfirmCancelListener(this, confirmDialog),
				getString(R.string.cancel));
		confirmDialog.setOkButton(new ConfirmOkListener(this,
				confirmDialog), getString(R.string.ok));
		confirmDialog.show();
	}

	@Override
	public void onLeftClick() {
		finish();
	}
}
