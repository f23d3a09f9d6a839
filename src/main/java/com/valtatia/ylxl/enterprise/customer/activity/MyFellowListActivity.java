/*
 * Lists the items the user follows in a pull-to-refresh swipe list, with an image shown when the
 * list is empty. initPage sets the layout, takes the shared ConsultCache presenter and logs an
 * analytics event, then injects views and wires the list. Each onStart starts a header refresh,
 * and onHeaderRefresh asks the presenter for the user's fellows. The reply arrives at showFellows,
 * onLoadFail or showError, and pull-down stays on only until the first non-null result.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.presenter.CareCallback;
import com.valtatia.ylxl.enterprise.customer.presenter.FellowListView;
import com.valtatia.ylxl.enterprise.customer.entity.ConsultEntity;
import com.valtatia.ylxl.enterprise.customer.service.ConsultCache;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;
import com.valtatia.ylxl.enterprise.customer.widget.SwipeListView;

import java.util.ArrayList;

public class MyFellowListActivity extends BaseActivity implements	FellowListView, CareCallback, PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener {
	
	/**
	 * Filled by ViewUtils.inject in initView, so it is null until that call.
	 */
	@ViewInject(R.id.activity_my_fellow_list_head)			AppTitle 		headWidget;
	
	/**
	 * Created in initView; showFellows swaps its list field for each new result.
	 */
	FellowListAdapter 		adapter;
	ConsultCache 			presenter;
	private PullToRefreshView 		refreshView;
	SwipeListView 			listView;

	/**
	 * The older hook order: layout, data (the presenter), then the views.
	 */
	@Override
	protected void initPage(Bundle savedInstanceState) {
		initLayout();
		initData();
		initView();
	}

	public void initLayout() {
		setContentView(R.layout.activity_my_fellow_list);
	}
	
	/**
	 * Footer refresh is a no-op because initView turns pull-up off.
	 */
	@Override	public void onFooterRefresh(PullToRefreshView view) { }
	@Override	public void onDataEmpty() {	}
	@Override	public void loadData() {  }
	/**
	 * The message e is ignored; a generic server-busy toast is shown.
	 */
	@Override	public void showError(String e) { Toast.makeText(this, R.string.j_sever_busy, Toast.LENGTH_SHORT).show(); }
	
	@Override
	public void showFellows(ArrayList<ConsultEntity> fellows) {
		if(fellows != null){
			adapter.list = fellows;
			// After the first non-null result pull-down is switched off, so later refreshes come
			// only from onStart.
			refreshView.setPullDown(false);
			adapter.notifyDataSetChanged();
		}
		// Runs even for a null result so the header spinner stops, labelled with the presenter's
		// last update time.
		refreshView.onHeaderRefreshComplete(presenter.getLastUpdateTime());
	}  

	@Override
	public void initData() {
		presenter = ConsultCache.getInstance();
		MobclickAgent.onEvent(this, "profile_myFocus");
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Of the two refresh listeners, only the header one (pull-down, the only direction on)
		// issues a request. Results return through showFellows or onLoadFail.
		presenter.loadFellows(database.getUserId(), this);
	}

	public void initView() {
		ViewUtils.inject(this);
		headWidget.setTitleContent(getString(R.string.j_personalCenter_myCare));
		headWidget.findViewById(R.id.title_ib_left).setOnClickListener(this);  
		refreshView = (PullToRefreshView) findViewById(R.id.ptrv_activityMyFellowList_refresh);
		refreshView.setPullDown(true);
		refreshView.setPullUp(false);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		listView = (SwipeListView) findViewById(R.id.lv_activityFellowList_slv);
		adapter = new FellowListAdapter(this);
		listView.setAdapter(adapter);
		
		// 列表为空时显示的图片
		View emptyView = View.inflate(this, R.layout.view_emtpy_image, null);
		((ImageView)emptyView.findViewById(R.id.j_empty_image_4replace_iv)).setImageResource(R.drawable.no_fellow);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Starts hidden; setEmptyView shows it only while the adapter has no items.
		emptyView.setVisibility(View.GONE);
		((ViewGroup)listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);
	}

	@Override
	public void onLoadFail(String e) {
		refreshView.onHeaderRefreshComplete(getString(R.string.j_update_fail));
		Toast.makeText(this, R.string.j_sever_busy, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showCancelCareSuccess() {
		// A duration of 0 is Toast.LENGTH_SHORT.
		Toast.makeText(this, getString(R.string.j_cancel_care_success), 0).show();
	}

	@Override
	public void onClickEvent(View v) {
		// Every click ends the screen; the title's back button is the only view this class
		// registers.
		this.finish();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes on each start, including returns from other screens, and relies on initView
		// having set refreshView.
		refreshView.headerRefreshing();
	}
}
