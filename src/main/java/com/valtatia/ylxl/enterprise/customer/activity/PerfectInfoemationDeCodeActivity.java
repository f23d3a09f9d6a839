/*
 * Takes an enterprise code and looks up the matching department. Tapping the right title button
 * rejects an empty code, shows a loading indicator and queries DeptRepository. The result arrives
 * at onDeptFound or onDeptError. On success, onDeptFound stores the department id and name on the
 * login user and opens PerfectInformationDepidActivity. It passes along the entity, the openAuth
 * flag, and the password and user id received from the previous screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.GetCodeCompleteDeptEntity;
import com.valtatia.ylxl.enterprise.customer.logic.DeptCodeView;
import com.valtatia.ylxl.enterprise.customer.logic.DeptRepository;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

/**
 * 完善信息界面，根据企业代码来完善信息
 */
public class PerfectInfoemationDeCodeActivity extends BaseActivity implements
		DeptCodeView, AppTitle.OnLeftClickListener, AppTitle.OnRightClickListener {
	/**
	 * 企业代码输入框
	 */
	private EditText codeInput;
	/**
	 * 企业ID服务
	 */
	private DeptRepository deptService;
	/**
	 * 标题栏
	 */
	private AppTitle titleBar;
	/**
	 * 上一界面传过来的密码
	 */
	private String password;
	/**
	 * 上一界面传过来的userid
	 */
	private int userId;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_perinfo_bycode);
		titleBar = (AppTitle) findViewById(R.id.mAppTitle);
		codeInput = (EditText) findViewById(R.id.et_depidcode);
		password = getIntent().getStringExtra("pwdtemp");
		// A missing extra gives -10001; the value is only forwarded unchanged.
		userId = getIntent().getIntExtra("userIdtemp", -10001);
	}

	@Override
	protected void initData() {
		titleBar.setOnTitleLeftClickListener(this);
		titleBar.setTitleTextRightAndVisible(getString(R.string.btn_submit), true);
		titleBar.setOnTitleRightClickListener(this);
		// DeptRepository is obtained here, so initData must run before onRightClick can query.
		deptService = DeptRepository.getInstance();
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void onClickEvent(View view) {
		
	}

	@Override
	public void onLeftClick() {
		finish();
	}

	@Override
	public void onRightClick() {
		// Surrounding spaces are trimmed, so a code made only of spaces counts as empty.
		String depCode = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(depCode)) {
			showToast(getString(R.string.input_number));
			return;
		}
		showLoading(getString(R.string.loading));
		// The query uses the stored login user's id. The userIdtemp extra is only passed on to the
		// next screen.
		deptService.queryDeptByCode(depCode, database.getUserId(),
				this);
	}

	@Override
	public void onDeptError(String error) {
		dismissLoading();
		dismissLoading();
		showToast(error);
	}

	@Override
	public void onDeptFound(GetCodeCompleteDeptEntity deptEntity) {
		dismissLoading();
		// A null entity only closes the loading indicator; the user stays on this screen.
		if (deptEntity != null) {
			// These writes change the in-memory login user; this class does not call
			// saveLoginUser.
			database.getLoginUser().departmentId = deptEntity.getDepid();
			database.getLoginUser().departmentName = deptEntity.getDepartment();
			Intent intent = new Intent(PerfectInfoemationDeCodeActivity.this,
					PerfectInformationDepidActivity.class);
			Bundle b = new Bundle();
			// 将对象添加到Bundle
			b.putSerializable("deptEntity", deptEntity);
			// 把Bundle塞入Intent里
			intent.putExtras(b);
			intent.putExtra("pwdtemp", password);
			intent.putExtra("userIdtemp", userId);
			// The next screen reads openAuth with a default of 0.
			intent.putExtra("openAuth", deptEntity.getOpenAuth());
			startActivity(intent);
		}
	}
}
