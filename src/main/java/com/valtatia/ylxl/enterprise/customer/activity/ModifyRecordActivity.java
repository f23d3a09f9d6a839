/*
 * Creates or edits the user's record, mainly birth date and gender, shown as list rows by
 * ModifyRecordAdapter. The adapter handles row clicks and receives the results of both pickers.
 * The right title button checks the record and submits it through RecordPresenter. On success the
 * record is stored in UserRecordEntity and in prefs, and the screen is relaunched. The adapter is
 * created in setupViews, so the pickers, which are built later, can take it as their listener.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelDatePickerDialog;
import com.valtatia.ylxl.enterprise.customer.dialog.WheelItemDialog;
import com.valtatia.ylxl.enterprise.customer.entity.Sex;
import com.valtatia.ylxl.enterprise.customer.service.RecordPresenter;
import com.valtatia.ylxl.enterprise.customer.service.RecordView;
import com.valtatia.ylxl.enterprise.customer.entity.UserRecordEntity;
import com.valtatia.ylxl.enterprise.customer.util.Logger;

import glong.util.PrefsHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ModifyRecordActivity extends BaseActivity implements RecordView{
	private Button backButton;
	private Button rightButton;
	private TextView titleView;
	private ListView listView;
	
	private ModifyRecordAdapter adapter;
	
	private RecordPresenter recordService;
	/**
	 * Parses birth dates such as "1990-05-01". The fixed locale keeps the parsing independent of
	 * the device language.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	private WheelDatePickerDialog datePicker;
	private WheelItemDialog genderPicker;
	/**
	 * Gender options, built once on the first field-picker use.
	 */
	private ArrayList<WheelItemDialog.WheelItem> fieldItems;
	
	UserRecordEntity record;
	
	/**
	 * The older hook order: layout, data, views, then their setup.
	 */
	@Override
	protected void initPage(Bundle savedInstanceState) {
		initLayout();
		initData();
		initViews();
		setupViews();
	}

	public void initLayout() {
		setContentView(R.layout.activity_modity_record);
	}
	
	@Override
	public void initData() {
	}

	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		listView = (ListView) findViewById(R.id.lv_activityModityRecord_content);
		listView.setDividerHeight(0);
		
		backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		
		rightButton = (Button) findViewById(R.id.btn_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
	}

	public void setupViews() {
		// An existing record opens in modify mode. Without one, a new record is started for the
		// logged-in user.
		record = UserRecordEntity.getRecord();
		if(record == null) {
			titleView.setText(getString(R.string.add_record));
			record = new UserRecordEntity();
			record.setUserId(database.getUserId());
		}else{
			titleView.setText(getString(R.string.modify_record));
		}
		
		adapter = new ModifyRecordAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
	}
	
	@Override
	public void onClickEvent(View v) {
		if(v == backButton) {
			finish();
		}else if(v == rightButton) {
			submitRecord();
		}
	}
	
	private void submitRecord() {
		// The presenter is fetched lazily on the first submit.
		if(recordService == null) {
			recordService = RecordPresenter.getInstance(this);
		}
		// The checks run in order: the birth date must be set first, and then a gender other than
		// -1, which is treated as unset.
		if(TextUtils.isEmpty(record.getBirthDate())) {
			Toast.makeText(this, R.string.empty_birth, Toast.LENGTH_SHORT).show();
		}else if(record.getGender() == -1) {
			Toast.makeText(this, R.string.empty_sex, Toast.LENGTH_SHORT).show();
		}else{
			recordService.submit(record, this);
		}
	}

	public void showDatePicker() {
		// No dialog is shown once the screen is finishing.
		if(isFinishing()){
			return;
		}
		
		// Built once, with years from 1900 to the current calendar year and the adapter receiving
		// the chosen date.
		if(datePicker == null){
			datePicker = new WheelDatePickerDialog(this);
			Calendar cal = Calendar.getInstance();
	        cal.setTimeInMillis(System.currentTimeMillis());
	        datePicker.setYearRange(1900, cal.get(Calendar.YEAR));
	        datePicker.setListener(adapter);
		}
		
		Date date;
		try {
			// An empty birth date preselects today. If the stored date does not parse, the error
			// is logged and the dialog opens with whatever date it held before.
			if(TextUtils.isEmpty(record.getBirthDate())){
				date = new Date();
			}else{
				date = dateFormat.parse(record.getBirthDate());
			}
	        datePicker.setDate(date);
		} catch (Exception e) {
			Logger.logError(e);
		}
        
        datePicker.show();
	}
	
	private void showGenderPicker() {
		if(isFinishing()){
			return;
		}
		// This only creates the dialog. showFieldPicker fills it with items and shows it.
		if(genderPicker == null){
			genderPicker = new WheelItemDialog(this);
			genderPicker.setConfirmListener(adapter);
		}
		
	}
	
	final void showFieldPicker(){
		showGenderPicker();
		
		if(fieldItems == null){
			fieldItems = new ArrayList<WheelItemDialog.WheelItem>(2);
			// Index 0 holds Sex(0) and index 1 holds Sex(1). Gender 1 selects index 1, and any
			// other value, including -1, selects index 0.
			fieldItems.add(new Sex(0));
			fieldItems.add(new Sex(1));
		}
		genderPicker.setItems(fieldItems);
		int index = 0;
		if(record.getGender() == 1) {
			index = 1;
		}
		genderPicker.selectItem(index);
		genderPicker.show();
	}

	@Override
	public void onSubmitSuccess(UserRecordEntity record) {
		Toast.makeText(this, R.string.commit_success, Toast.LENGTH_SHORT).show();
		// The saved record is kept with the logged-in user and in prefs, so later screens read the
		// updated values.
		UserRecordEntity.setRecord(record);
		// The file id, birth date and gender are saved under the login-data keys in prefs.
		PrefsHelper.getInstance(this).put("sp_login_data_file_id", record.getFileId());
		PrefsHelper.getInstance(this).put("sp_login_data_file_birthDate", record.getBirthDate());
		PrefsHelper.getInstance(this).put("sp_login_data_file_sex", record.getGender());
		// setRecord runs before the relaunch, so the setupViews of the next instance reads the
		// saved record through getRecord.
		startActivity(new Intent(this, ModifyRecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP));
		finish();
	}

	@Override
	public void onSubmitFailed(String msg) {
		// The server message is ignored. The edited record stays in place, so the user can submit
		// again.
		Toast.makeText(this, R.string.commit_fail, Toast.LENGTH_SHORT).show();
		
	}
}
