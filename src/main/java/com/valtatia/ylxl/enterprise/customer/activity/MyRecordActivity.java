/*
 * Loads the user's health record and scales into a list, and shows the outcome of secrecy toggles
 * and failed commits. initPage sets the layout and presenter, then checks for a stored record.
 * With no record it sends the user to ModifyRecordActivity. It then calls loadData, which wires
 * the list and starts the request behind a loading dialog. Load replies come back to showRecord or
 * onLoadFail, and commit results to toggleSecrecy or onCommitFail.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.presenter.RecordCallback;
import com.valtatia.ylxl.enterprise.customer.presenter.RecordPresenter;
import com.valtatia.ylxl.enterprise.customer.presenter.RecordView;
import com.valtatia.ylxl.enterprise.customer.entity.UserRecordEntity;
import com.valtatia.ylxl.enterprise.customer.net.bean.UserHealthRecordBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.util.ArrayList;

/**
 * Shows the user's health record and scales. The record is kept with the logged-in user
 * (UserRecordEntity.getRecord); RecordPresenter loads and commits it.
 */
public class MyRecordActivity extends BaseActivity implements RecordView, RecordCallback {

	private ListView 			listView;
	/**
	 * Kept in step with the stored record by initView, toggleSecrecy and onResume.
	 */
	UserRecordEntity 			record;
	RecordPresenter 			presenter;
	ArrayList<UserHealthRecordBean.ScalesBean> 		scales;
	private RecordListAdapter 	adapter = new RecordListAdapter(this);
	/**
	 * Cleared whenever a commit result arrives, whether success or failure.
	 */
	boolean isCommitting = false;

	/**
	 * The older hook order: layout, data (the presenter), views, then loading.
	 */
	@Override
	protected void initPage(Bundle savedInstanceState) {
		initLayout();
		initData();
		initView();
		loadData();
	}

	public void initLayout() {
		setContentView(R.layout.activity_my_record);
	}
	 
	
	@Override
	public void showRecord(UserRecordEntity record, ArrayList<UserHealthRecordBean.ScalesBean> scales) {
		// A late reply for a closing screen is dropped and the loading dialog is left as is.
		if(isFinishing()) return;
		this.record = record;
		this.scales = scales;
		adapter.notifyDataSetChanged();
		dismissLoading();
	}

	@Override
	public void toggleSecrecy(boolean isOpened) {
		UserRecordEntity record = UserRecordEntity.getRecord();
		isCommitting = false;
		this.record = record;
		// Secrecy is stored as a flag: opened gives 1, closed gives 0.
		this.record.setSecrecy(isOpened ? 1 : 0);
		// The stored record is written back before the isFinishing check, so it changes even when
		// the screen is closing.
		UserRecordEntity.setRecord(record);
		if(isFinishing()) return;
		adapter.notifyDataSetChanged();
		if(!isOpened){	Toast.makeText(this, R.string.shut_down, Toast.LENGTH_SHORT).show();		MobclickAgent.onEvent(this, "profile_healthFile_secretOff");	}
		else{	Toast.makeText(this, R.string.open, Toast.LENGTH_SHORT).show();		MobclickAgent.onEvent(this, "profile_healthFile_secretOn");		}
	}
	
	@Override
	public void initData() {
		presenter = RecordPresenter.getInstance(this);
		MobclickAgent.onEvent(this, "profile_healthFile");
	}
	
	public void initView() {
		listView = (ListView) findViewById(R.id.lv_activityMyRecordContent);
		record = UserRecordEntity.getRecord();
		if(record==null){
	 
			// CLEAR_TOP with SINGLE_TOP brings back an existing edit screen in the task instead of
			// stacking a new one; this screen then finishes.
			startActivity(new Intent(this, ModifyRecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			finish();
		}
	}

	@Override
	public void onLoadFail(String e) {
		if(isFinishing())   return;
		// With no stored record a failure also sends the user to the edit screen; the toast and
		// dialog dismissal run in both cases.
		if(UserRecordEntity.getRecord() == null){
			
			startActivity(new Intent(this, ModifyRecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			finish();
		}
		Toast.makeText(this, "获取记录失败", Toast.LENGTH_SHORT).show();
		dismissLoading();
	}
	

	
	@Override
	public void loadData() {
		((AppTitle)findViewById(R.id.activityMyRecordHead)).setTitleContent(getString(R.string.j_personalCenter_mentalHealthFile));
		findViewById(R.id.title_ib_left).setOnClickListener(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		// The cast chooses the RecordView form, as this activity is also a RecordCallback.
		presenter.loadRecord((RecordView) this);
		// The dialog is closed by showRecord or onLoadFail.
		showLoading(getResources().getString(R.string.j_net_status_connecting));
	}
	
	@Override
	public void onCommitFail(String e) {
		// Reset before the isFinishing check so the flag is cleared even for a closing screen.
		isCommitting = false;
		if(isFinishing()) return;
		adapter.notifyDataSetChanged();
		Toast.makeText(this, R.string.commit_fail, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClickEvent(View v) {
		switch(v.getId()) { 
		case R.id.title_ib_left:
			finish();
			break;
		}
	} 
	
 
	@Override
	protected void onResume() {
		super.onResume(); 
		// Rereads the stored record so edits made on other screens show on return.
		record = UserRecordEntity.getRecord();
		adapter.notifyDataSetChanged();
	}
}
