/*
 * Confirmation screen shown after an EAP appointment is submitted. It shows a fixed layout, and
 * its only action is the title's back button. EAPBookActivity opens it and finishes itself, so
 * going back skips the form.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

public class EAPBookResultActivity extends BaseActivity {
	
	/**
	 * 初始化
	 * 
	 * @param activity
	 */
	public static void start(BaseActivity activity) {
		Intent intent = new Intent(activity, EAPBookResultActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 初始化UI
	 */
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_eapbook_result);
		AppTitle appTitle = (AppTitle) ViewUtils.findView(this, R.id.mAppTitle);
		appTitle.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				onBackPressed();
			}
		});

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void bindListeners() {

	}

	/**
	 * 点击事件
	 */
	@Override
	protected void onClickEvent(View v) {
	}

}
