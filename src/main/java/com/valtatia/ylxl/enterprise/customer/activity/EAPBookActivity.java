/*
 * Collects an EAP appointment request (time, birth date, sex, problem description and phone
 * number) and submits it for the signed-in user and their enterprise. bindListeners pre-fills sex,
 * birth date and phone from the stored user profile and builds the two picker dialogs.
 * onClickEvent opens those dialogs from the gender and birth rows. The title's right button runs
 * submit, which checks the fields in a fixed order and sends one SubmitEapBookListRequest. On
 * success, the result page replaces this screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelDatePickerDialog;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelItemDialog;
import com.valtatia.ylxl.enterprise.customer.entity.Sex;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.SubmitEapBookListRequest;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.InputValidator;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;

/***
 * EAP预约页面
 */
public class EAPBookActivity extends BaseActivity {
	private EditText timeInput;
	private EditText briefInput;
	private EditText phoneInput;
	private TextView genderText;
	private TextView birthText;
	/**
	 * Null until a sex is taken from the profile or chosen in the dialog. submit maps null to
	 * -10001 and refuses to send in that case.
	 */
	private Sex gender;
	
	/**
	 * Birth date text as shown on screen. It is either formatted from the profile with
	 * DateUtils2.dateFormat or taken from the date dialog's selection.
	 */
	private String birthDate;
	private WheelItemDialog genderDialog;
	private WheelDatePickerDialog birthDialog;
	
	/**
	 * 初始化
	 * @param activity
	 */
	public static void start(BaseActivity activity) {
		Intent intent = new Intent(activity, EAPBookActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 初始化UI
	 */
	@Override
	protected void initViews() {
		setContentView(R.layout.activity_eapbook);
		this.timeInput = (EditText)ViewUtils.findView(this, R.id.et_eapbook_time);
		this.briefInput = (EditText)ViewUtils.findView(this, R.id.et_eapbook_brief);
		this.phoneInput = (EditText)ViewUtils.findView(this, R.id.et_eapbook_phone);
		this.genderText = (TextView)ViewUtils.findView(this, R.id.tv_eapbook_gender);
		this.birthText = (TextView)ViewUtils.findView(this, R.id.tv_eapbook_birth);
		AppTitle appTitle = (AppTitle) ViewUtils.findView(this, R.id.mAppTitle);
		appTitle.setOnTitleClickListener(new AppTitle.OnTitleClickListener() {
			
			@Override
			public void onRightClick() {
				submit();
			}

			@Override
			public void onLeftClick() {
				onBackPressed();
			}
		});
	}
	
	/**
	 * Checks the fields in this order and shows a toast only for the first problem found: time,
	 * birth date, sex, problem text, then phone format through InputValidator. The request is sent
	 * only when every check passes.
	 */
	private void submit() {
		int userId = database.getUserId();
		int enterpriseId = database.getLoginUser().enterpriseId.intValue();
		String bookTime = this.timeInput.getText().toString();
		String birth = this.birthDate;
		// -10001 marks that no sex has been chosen, which the third check catches.
		int sex = this.gender != null? this.gender.getId() : -10001;
		String problem = this.briefInput.getText().toString();
		String mobile = this.phoneInput.getText().toString();
		
		if(TextUtils.isEmpty(bookTime)) {
			showToast("请输入预约时间");
		} else
		if(TextUtils.isEmpty(birth)) {
			showToast("请选择您的生日");
		} else 
		if(-10001 == sex) {
			showToast("请选择性别");
		} else
		if(TextUtils.isEmpty(problem)) {
			showToast("请填写您遇到的问题");
		} else
		if(!InputValidator.isPhoneNumber(mobile)) {
			showToast("手机号码格式不正确");
		} else {
			//submit the request
			SubmitEapBookListRequest request = new SubmitEapBookListRequest(userId, enterpriseId, bookTime, birth, sex, problem, mobile);
			sendRequest(request.setCallback(responseCallback));
		}
	}
	
	private JsonRequest.ResultListener<SubmitEapBookListRequest.SubmitEapBookListResponse> responseCallback = new JsonRequest.ResultListener<SubmitEapBookListRequest.SubmitEapBookListResponse>() {

		@Override
		public void onResult(boolean result, SubmitEapBookListRequest.SubmitEapBookListResponse response) {
			// Runs on both outcomes, so the loading indicator is dismissed whether or not the
			// submission succeeded.
			dismissLoading();
			if(result && response.isSuccess()) {
				// Opens the confirmation screen and finishes this one, so Back from the result
				// does not return to the filled-in form.
				EAPBookResultActivity.start(EAPBookActivity.this);
				finish();
			} else {
				showToast(response.message);
			}
		}
	};

	
	/**
	 * 初始化数据
	 */
	@Override
	protected void bindListeners() {
		// A profile value that is null or -10001 leaves the field empty for the user to pick. Any
		// other sex id is wrapped in Sex to show its label.
		Integer sexId = database.getLoginUser().userInfo.sex;
		if(sexId != null && -10001 != sexId.intValue()) {
			this.gender = new Sex(sexId.intValue());
			this.genderText.setText(this.gender.getValueString());
		}
		Long birth = database.getLoginUser().userInfo.birthDate;
		if(birth != null && -10001 != birth.longValue()) {
			// The stored birth date is a millisecond Long, formatted with DateUtils2.dateFormat
			// into the string that submit sends.
			birthDate = DateUtils2.dateFormat.format(birth);
			birthText.setText(birthDate);
		}
		// The labelled block only groups the phone pre-fill. Nothing breaks to the label.
		phone:
		{
			phoneInput.setText(database.getLoginUser().userInfo.mobile);
		}
		ViewUtils.findViewBindActivity(this, R.id.ll_eapbook_gender);
		ViewUtils.findViewBindActivity(this, R.id.ll_eapbook_birth);
		
		genderDialog = new WheelItemDialog(this);
		{
			// Offers Sex ids 0 and 1 only. Confirming stores the chosen item as the gender that
			// submit reads.
			ArrayList<WheelItemDialog.WheelItem> items = new ArrayList<WheelItemDialog.WheelItem>(2);
			items.add(new Sex(0));
			items.add(new Sex(1));
			genderDialog.setItems(items);
			genderDialog.setConfirmListener(new WheelItemDialog.OnItemConfirmListener() {
				@Override
				public void onItemConfirm(WheelItemDialog.WheelItem item) {
					genderText.setText(item.getValueString());
					gender = (Sex) item;
				}
			});
		}
		birthDialog = new WheelDatePickerDialog(this);
		{
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Years run from 1900 up to the current year.
			birthDialog.setYearRange(1900, calendar.get(Calendar.YEAR));
			
			birthDialog.setListener(new WheelDatePickerDialog.DateSelectListener() {
				@Override
				public boolean onDateSelected(String date) {
					// A date whose time is not before now, such as a later day this year, is
					// rejected with a toast. In that case it returns false and leaves birthDate
					// unchanged.
					if(birthDialog.getSelectedTimeMillis() < System.currentTimeMillis()) {
						birthText.setText(date);
						birthDate = date;
						return true;
					} else {
						showToast("选择日期无效");
						return false;
					}
				}
			});
		}
	}

	@Override
	protected void initData() {
	}

	/**
	 * 点击事件
	 */
	@Override
	protected void onClickEvent(View v) {
		// Opens the matching picker for the gender or birth row. Any other id is ignored.
		switch (v.getId()) {
		case R.id.ll_eapbook_gender:
			genderDialog.show();
			break;
		case R.id.ll_eapbook_birth:
			birthDialog.show();
			break;
		}
	}

}
