package com.valtatia.ylxl.enterprise.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.presenter.TestCenterView;
import com.valtatia.ylxl.enterprise.customer.presenter.TestHistoryPresenter;
import com.valtatia.ylxl.enterprise.customer.entity.ScaleEntity;
import com.valtatia.ylxl.enterprise.customer.entity.TestHistoryEntity;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import glong.util.JsonUtils;

import java.util.ArrayList;

/**
 * Pages through the test history of one scale. The scale is handed over by start() through
 * pendingScale.
 */
public class MyRecordTestCenterActivity extends BaseActivity implements TestCenterView, PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener {
	
	ScaleEntity scale;
	private ListView 				listView;
	private PullToRefreshView 		refreshView;
	TestHistoryPresenter 				presenter;
	private TestCenterAdapter 		adapter;
	private int pageIndex = 1;
	private int pageCount = 1;
	/**
	 * A page with fewer than 15 entries turns pull-up off. For example, 9 entries means no further
	 * page, while 15 keeps pull-up on.
	 */
	private static int pageSize = 15;
	private static final String KEY_SCALE = "scale";
	private String savedScaleJson;
	
	public static void start(Activity from, ScaleEntity scale){
		Intent intent = new Intent(from, MyRecordTestCenterActivity.class);
		// The scale goes through a static field, not the intent. It must be set before
		// startActivity because initData reads it once; a recreated screen reads its saved state.
		pendingScale = scale;
		from.startActivity(intent);
	}
	
	private void openWebPage(String title, String url){
		Intent intent = new Intent(this, ResultWebActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("head", title);
		startActivity(intent);
	}
	 
	/**
	 * Set by start just before this screen opens, read once in initData.
	 */
	static ScaleEntity pendingScale;

	/**
	 * The older hook order: layout, data, views.
	 */
	@Override
	protected void initPage(Bundle savedInstanceState) {
		initLayout();
		savedScaleJson = savedInstanceState != null ? savedInstanceState.getString(KEY_SCALE) : null;
		initData();
		initView();
	}

	public void initLayout() {
		setContentView(R.layout.activity_my_record_test_center);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Pulling down reloads page 1, whose reply showHistory puts in place of the list.
		presenter.loadTestHistory(scale.getScaleId(), database.getUserId(), 1, this);
	}

	@Override
	public void showHistory(ArrayList<TestHistoryEntity> history, int pageIndex, int pageCount) {
		if(isFinishing()) return;
		// A null history falls into the else branch and leaves pull-up enabled.
		if((history != null) && (history.size() < pageSize)){
			refreshView.setPullUp(false);
		}else{
			refreshView.setPullUp(true);
		}
		// Replaces the whole history. appendHistory adds to this list instead.
		this.scale.setHistory(history);
		this.pageIndex = pageIndex;
		this.pageCount = pageCount;
		adapter.notifyDataSetChanged();
		refreshView.onHeaderRefreshComplete(presenter.getLastUpdateTime());
	}

	@Override
	public void initData() {
		// The static handoff is read and cleared so a later launch cannot reuse it. initView needs
		// scale to be non-null, so a recreated screen takes the scale onSaveInstanceState kept.
		scale = savedScaleJson != null ? JsonUtils.fromJson(savedScaleJson, ScaleEntity.class) : pendingScale;
		pendingScale = null;
		presenter = TestHistoryPresenter.getInstance(this);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Asks for the page after the last one loaded, whose reply appendHistory adds to the list.
		presenter.loadTestHistory(scale.getScaleId(), database.getUserId(), pageIndex + 1, this);
	}

	@Override
	public void appendHistory(ArrayList<TestHistoryEntity> history, int pageIndex, int pageCount) {
		if(isFinishing()) return;
		if((history != null) && (history.size() < pageSize)){
			refreshView.setPullUp(false);
		}else{
			refreshView.setPullUp(true);
		}
		// Relies on showHistory having set a history list first.
		this.scale.getHistory().addAll(history);
		this.pageIndex = pageIndex;
		this.pageCount = pageCount;
		adapter.notifyDataSetChanged();
		refreshView.resetFooter();
	}

	public void initView() {
		((AppTitle)findViewById(R.id.ah_myTestCenter)).setTitleContent(scale.getScaleName());
		findViewById(R.id.ah_myTestCenter).findViewById(R.id.title_ib_left).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.lv_myTestCenter_content);
		refreshView = (PullToRefreshView) findViewById(R.id.ptrv_myTestCenter_refresh);
		refreshView.setPullDown(true);
		refreshView.setPullUp(false);// 首次进入默认没有上拉
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		adapter = new TestCenterAdapter(this);
		listView.setOnItemClickListener(adapter);
		// The first request is sent before the adapter is attached. headerRefreshing shows the
		// spinner until showHistory completes it.
		presenter.loadTestHistory(scale.getScaleId(), database.getUserId(), pageIndex, this);
		listView.setAdapter(adapter);
		refreshView.headerRefreshing();
	}

	@Override
	public void loadData() {
	}

	@Override
	public void onLoadFail(String e) {
		if(isFinishing()) return;
		refreshView.resetHeader();
		refreshView.resetFooter();
		
		Toast.makeText(this, getString(R.string.j_get_test_result_fail), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onClickEvent(View v) {
		switch(v.getId()) {
		case R.id.title_ib_left:
			finish();
			break;
		case R.id.tv_myscaleBrief_1:
			openWebPage(scale.getScaleName(), scale.getInstrUrl());
			break;
		case R.id.tv_myscaleBrief_2:
			openWebPage(scale.getScaleName(), scale.getIntroUrl());
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (scale != null) {
			outState.putString(KEY_SCALE, JsonUtils.toJson(scale));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}
}
