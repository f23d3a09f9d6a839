/*
 * Lets the user choose between two user types before registering. A SelectionController maps the
 * enterprise view to true and the test view to false, and its listener mirrors the choice into the
 * views' checked state and into selectedUserType. Commit moves on to RegisterActivity only after a
 * choice is made; the chosen value itself is not passed along.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.ui.SelectionController;
import glong.util.ViewUtils;

/**
 * 注册选择用户身份页面
 */
@Deprecated
public class RegisterSelectUserTypeActivity extends BaseActivity {

	private Button commitButton;

	private SelectionController<CheckedTextView, Boolean> userTypeGroup;

	/**
	 * Null means no choice has been made yet, which is why a Boolean is used instead of a
	 * primitive boolean.
	 */
	private Boolean selectedUserType;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_register_select_user_type);
		((AppTitle) ViewUtils.findView(this, R.id.mAppTitle)).setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
			@Override
			public void onLeftClick() {
				finish();
			}
		});
		commitButton = ViewUtils.findViewBindActivity(this, R.id.btn_register_commit);
		userTypeGroup = new SelectionController<CheckedTextView, Boolean>();
		CheckedTextView enterpriseUserView = ViewUtils.findViewBindActivity(this, R.id.cb_isEnterpriseUser);
		userTypeGroup.addItem(enterpriseUserView, true);
		CheckedTextView testUserView = ViewUtils.findViewBindActivity(this, R.id.cb_isTestUser);
		userTypeGroup.addItem(testUserView, false);
		userTypeGroup.setListener(new SelectionController.SelectionListener<CheckedTextView, Boolean>() {
			@Override
			public void onItemSelected(CheckedTextView item, Boolean cls) {
				item.setChecked(true);
				// The only place selectedUserType is assigned; it holds the value registered for
				// the tapped view in addItem.
				selectedUserType = cls;
			}

			@Override
			public void onItemDeselected(CheckedTextView item, Boolean cls) {
				item.setChecked(false);
			}

			@Override
			public void startChange() {
			}

			@Override
			public void endChange() {
				// Runs after any change and marks the button selected; it is never unselected
				// again.
				commitButton.setSelected(true);
			}

			@Override
			public void onItemKept(CheckedTextView item, Boolean cls) {

			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_register_commit:
			if (selectedUserType == null) {
				ToastUtil.showText(this, "请选择用户类型");
			} else {
				// Only the launch happens here; selectedUserType is not forwarded to the next
				// screen.
				RegisterActivity.launch(this);
				finish();
			}
			break;
		case R.id.cb_isTestUser:
		case R.id.cb_isEnterpriseUser:
			CheckedTextView checkedTextView = (CheckedTextView) view;
			// Hands the tapped view to the controller; the checked state and selectedUserType
			// change only through the listener callbacks above.
			userTypeGroup.toggleItem(checkedTextView);
			break;
		}
	}

	@Override
	protected void bindListeners() {

	}
}
