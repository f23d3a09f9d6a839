/*
 * Shows a consultant's name, sex, area, qualification and introduction from a DoctorInfoBean
 * passed as the serializable extra "ENTITY". bindListeners reads the extra and initData fills the
 * text views, so initData relies on bindListeners having run first. When the extra is absent, the
 * screen shows an error toast and closes.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.DoctorInfoBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

/**
 * 医生详细信息
 */
public class DoctorPersonalInfoDetailActivity extends BaseActivity {

	//标题
	private AppTitle titleBar;
	//name
	private TextView nameText;
	//性别
	private TextView sexText;
	//地区
	private TextView areaText;
	//资格
	private TextView aptitudeText;
	//简介
	private TextView introText;
	
	//model
	private DoctorInfoBean doctorInfo;
	/**
	 * 初始化视图
	 */
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_doctor_personal_info_detail);
		titleBar = (AppTitle) ViewUtils.findView(this, R.id.appTitle_doctorPerInfoDetail);
		nameText = (TextView) ViewUtils.findView(this, R.id.tv_doctorPersInfoDetail_name);
		sexText = (TextView) ViewUtils.findView(this, R.id.tv_doctorPersInfoDetail_sex);
		areaText = (TextView) ViewUtils.findView(this, R.id.tv_doctorPersInfoDetail_arrea);
		aptitudeText = (TextView) ViewUtils.findView(this, R.id.tv_doctorPersInfoDetail_aptitude);
		introText = (TextView) ViewUtils.findView(this, R.id.tv_doctorPersInfoDetail_introductions);
	}

	/**
	 * 读取传入的医生信息
	 */
	@Override
	protected void bindListeners() {
		// getSerializableExtra returns null when no "ENTITY" extra was supplied, and initData
		// checks for that.
		doctorInfo = (DoctorInfoBean) getIntent().getSerializableExtra("ENTITY");
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		if(null == doctorInfo) {
			showToast("程序出现错误");
			finish();
		} else {
			nameText.setText(doctorInfo.getRealName());
			// A sex value of 1 shows 女 (female). Every other value, including 0, shows 男 (male).
			sexText.setText(doctorInfo.getSex()==1?"女":"男");
			aptitudeText.setText(doctorInfo.getDegree());
			areaText.setText(doctorInfo.getArea());
			introText.setText(doctorInfo.getDescript());
			
			// The back handler is attached only when the data loaded. On the error path, finish
			// has already been called.
			titleBar.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {
				@Override
				public void onLeftClick() {
					finish();
				}
			});
		}
	}

	/**
	 * 点击事件触发
	 */
	@Override
	protected void onClickEvent(View v) {

	}

}
