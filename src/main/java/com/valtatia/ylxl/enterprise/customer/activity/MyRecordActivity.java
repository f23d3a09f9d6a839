package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.manager.AccountManager;
import com.valtatia.ylxl.enterprise.customer.presenter.RecordCallback;
import com.valtatia.ylxl.enterprise.customer.presenter.RecordPresenter;
import com.valtatia.ylxl.enterprise.customer.presenter.RecordView;
import com.valtatia.ylxl.enterprise.customer.entity.ScaleEntity;
import com.valtatia.ylxl.enterprise.customer.entity.UserRecordEntity;
import com.valtatia.ylxl.enterprise.customer.util.Analytics;
import com.valtatia.ylxl.enterprise.customer.widget.j_GeneralHeadWidght;

import java.util.ArrayList;

/**
 * Shows the user's health record and scales. The record is kept by AccountManager; RecordPresenter
 * loads and commits it.
 */
public class MyRecordActivity extends BaseActivity implements RecordView, RecordCallback {

	private ListView 			listView;
	UserRecordEntity 			record;
	RecordPresenter 			presenter;
	ArrayList<ScaleEntity> 		scales;
	private RecordListAdapter 	adapter = new RecordListAdapter(this);
	/**
	 * Cleared on both commit outcomes: in toggleSecrecy and in onCommitFail.
	 */
	boolean isCommitting = false;
	@Override 
	public void initLayout() {
		setContentView(R.layout.activity_my_record);
	}
	 
	
	@Override
	public void showRecord(UserRecordEntity record, ArrayList<ScaleEntity> scales) {
		// Presenter callbacks can arrive after finish(). Returning early avoids touching a closing
		// screen.
		if(isFinishing()) return;
		this.record = record;
		this.scales = scales;
		adapter.notifyDataSetChanged();
		dismissLoading();
	}

	@Override
	public void toggleSecrecy(boolean isOpened) {
		// The stored record is updated and saved before the isFinishing check. The saved secrecy
		// flag (1 open, 0 closed) is therefore kept even if the screen is closing.
		AccountManager accountMgr = AccountManager.getInstance();		UserRecordEntity record = accountMgr.getUserRecord();
		isCommitting = false;
		this.record = record;
		this.record.setSecrecy(isOpened ? 1 : 0);
		accountMgr.saveUserRecord(record,false);
		if(isFinishing()) return;
		adapter.notifyDataSetChanged();
		if(!isOpened){	Toast.makeText(this, R.string.shut_down, Toast.LENGTH_SHORT).show();		Analytics.onEvent("profile_healthFile_secretOff");	}
		else{	Toast.makeText(this, R.string.open, Toast.LENGTH_SHORT).show();		Analytics.onEvent("profile_healthFile_secretOn");		}
	}
	
	@Override
	public void initData() {
		presenter = RecordPresenter.getInstance(this);
		Analytics.onEvent("profile_healthFile");
	}
	
	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.lv_activityMyRecordContent);
		record = AccountManager.getInstance().getUserRecord();
		// With no stored record, the user is sent to ModifyRecordActivity and this screen closes.
		// CLEAR_TOP|SINGLE_TOP reuses an instance already in the task.
		if(record==null){
	 
			startActivity(new Intent(this, ModifyRecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			finish();
		}
	}

	@Override
	public void onLoadFail(String e) {
		if(isFinishing())   return;
		// The same redirect applies when a load fails and nothing is cached. The toast is still
		// shown.
		if(AccountManager.getInstance().getUserRecord() == null){
			
			startActivity(new Intent(this, ModifyRecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
			finish();
		}
		Toast.makeText(this, "获取记录失败", Toast.LENGTH_SHORT).show();
		dismissLoading();
	}
	

	
	@Override
	public void loadData() {
		((j_GeneralHeadWidght)findViewById(R.id.activityMyRecordHead)).setTitle(getString(R.string.j_personalCenter_mentalHealthFile));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		// The loading dialog opened next is closed by showRecord or onLoadFail.
		presenter.loadRecord((RecordView) this);
		showLoading(getResources().getString(R.string.j_net_status_connecting));
	}
	
	@Override
	public void onCommitFail(String e) {
		isCommitting = false;
		if(isFinishing()) return;
		adapter.notifyDataSetChanged();
		Toast.makeText(this, R.string.commit_fail, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClickEvent(View v) {
		switch(v.getId()) { 
		case R.id.j_widght_general_head_ibLeft:
			finish();
			break;
		}
	} 
	
 
	@Override
	protected void onResume() {
		super.onResume(); 
		// Re-read on resume so changes saved from another screen appear.
		record = AccountManager.getInstance().getUserRecord();
		adapter.notifyDataSetChanged();
	}
}
