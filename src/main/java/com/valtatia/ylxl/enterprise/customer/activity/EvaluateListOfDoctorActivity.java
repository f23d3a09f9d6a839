/*
 * Shows one counsellor's reviews in a pull-to-refresh list that pages through ConsultCache. The
 * opener stores the counsellor id in the static tempDoctorId. initData copies that id and clears
 * it, and saved instance state keeps the id across recreation. A header pull asks for page 1 and a
 * footer pull asks for the page after pageIndex. showEvaluates either replaces or extends the
 * adapter's items, and keeps pull-up on only while fewer items than totalSize are loaded.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.service.ConsultCache;
import com.valtatia.ylxl.enterprise.customer.service.EvaluateView;
import com.valtatia.ylxl.enterprise.customer.entity.EvaluateEntity;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import java.util.ArrayList;

/**
 * 全部评价
 * 
 */
public class EvaluateListOfDoctorActivity extends BaseActivity implements
		EvaluateView, PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener {

	/**
	 * The counsellor whose reviews are listed, set by the opener just before it starts this screen.
	 */
	static Integer tempDoctorId;

	private ImageButton backButton;
	private PullToRefreshView refreshView;

	/**
	 * The last page index that showEvaluates accepted. onFooterRefresh asks for the page after it.
	 */
	private int pageIndex = 1;

	private int doctorId;

	private EvaluateListAdapter adapter;

	ConsultCache evaluatePresenter;

	/**
	 * The older hook order: layout, data (the counsellor id), then the views, which start the
	 * first load.
	 */
	@Override
	protected void initPage(Bundle savedInstanceState) {
		// The id is restored first. initData replaces it only when the shared value is set.
		if (savedInstanceState != null) {
			doctorId = savedInstanceState.getInt("doctorId", doctorId);
		}
		initLayout();
		initData();
		initViews();
		setupViews();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Without this, a recreated screen would load with doctorId 0, because tempDoctorId has
		// already been cleared by then.
		outState.putInt("doctorId", doctorId);
	}

	public void initLayout() {
		setContentView(R.layout.activity_evaluate_list_of_doctor);
	}

	@Override
	public void initData() {
		evaluatePresenter = ConsultCache.getInstance();
		// The id has to be read before the shared value is cleared below. When the screen is
		// recreated, the shared value is gone and the id comes from the saved state instead.
		if (tempDoctorId != null) {
			doctorId = tempDoctorId;
		}
		// 将doctorId临时存储用完后销毁
		tempDoctorId = null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void initViews() {

		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.all_evaluate);

		backButton = (ImageButton) findViewById(R.id.ib_title_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		// 下拉刷新相关
		refreshView = (PullToRefreshView) findViewById(R.id.ptrv_activityEvaluateListOfDoctor_refresh);
		refreshView.setPullDown(true);
		// Pull-up starts off. showEvaluates turns it on only once a page shows that more reviews
		// remain.
		refreshView.setPullUp(false);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		ListView listView = (ListView) findViewById(R.id.lv_activityEvaluateListOfDoctor_content);

		/**
		 * 无数据时候显示
		 */
		View view = View.inflate(this, R.layout.view_empty_textview, null);
		TextView emptyView = (TextView) view;
		emptyView.setText(R.string.empty_evaluate);
		emptyView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		emptyView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(emptyView);
		// The empty view is placed in the list's parent so it has a place in the layout.
		// setEmptyView then switches between it and the list as the adapter's count changes.
		listView.setEmptyView(emptyView);

		adapter = new EvaluateListAdapter(this);
		listView.setAdapter(adapter);

		// Shows the header spinner and fires onHeaderRefresh, which makes the first request for
		// page 1.
		refreshView.headerRefreshing();
	}

	public void setupViews() {
	}

	@Override
	public void onClickEvent(View view) {
		if (view == backButton) {
			finish();
		}
	}

	@Override
	public void showError(String msg) {
		// The passed message is ignored and a fixed server-busy text is shown instead.
		ToastUtil.showResource(this, R.string.server_busy);
	}

	@Override
	public void showEvaluates(ArrayList<EvaluateEntity> evaluates, int pageIndex, int totalSize) {
		if (evaluates != null) {
			this.pageIndex = pageIndex;
			// Page 1 replaces the list and any later page is appended. For example, with totalSize
			// 25 and pages of 10, page 2 leaves 20 items, so pull-up stays on. Page 3 brings 25
			// items and turns pull-up off.
			if (this.pageIndex == 1) {
				adapter.items = evaluates;
				refreshView.onHeaderRefreshComplete(
						evaluatePresenter.getRefreshTime());
			} else {
				adapter.items.addAll(evaluates);
				refreshView.resetFooter();
			}
			if (adapter.items.size() >= totalSize) {
				refreshView.setPullUp(false);
			} else {
				refreshView.setPullUp(true);
			}
			adapter.notifyDataSetChanged();
		} else {
			// A null list stops both spinners and leaves the items and pageIndex unchanged, so a
			// retry asks for the same page again.
			refreshView.resetHeader();
			refreshView.resetFooter();
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// pageIndex only advances when results arrive. A failed footer load therefore repeats the
		// same page number.
		evaluatePresenter.loadEvaluates(doctorId, pageIndex + 1, this);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		evaluatePresenter.loadEvaluates(doctorId, 1 , this);
	}
}
