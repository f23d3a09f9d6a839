/*
 * Lists the service reports of the logged-in user's enterprise and opens one on tap. initData
 * requests the list by enterpriseId. briefingListCallback stores the result through UserDatabase
 * and fills briefingAdapter, and onItemClick passes the chosen item's id to BriefActivity.
 * onResume redraws the rows each time the screen comes back into view.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.BriefingListAdapter;
import com.valtatia.ylxl.enterprise.customer.db.UserDatabase;
import com.valtatia.ylxl.enterprise.customer.net.bean.BriefingListBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.ResultListener;
import com.valtatia.ylxl.enterprise.customer.net.request2.GetReportListRequest;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import cn.trinea.android.common.util.CollectionUtil;

public class BriefingListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private AppTitle titleBar;
	private BriefingListAdapter briefingAdapter;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_brieflist);
		titleBar = (AppTitle) findViewById(R.id.mAppTitle);
		ListView listView = (ListView) findViewById(R.id.brief_listview);
		// The adapter starts with no items; replaceItems fills it once the list arrives.
		briefingAdapter = new BriefingListAdapter(this, null);
		listView.setOnItemClickListener(this);
		listView.setAdapter(briefingAdapter);
	}

	@Override
	protected void bindListeners() {
  }

	@Override
	protected void initData() {
		// enterpriseId is unboxed with intValue(), so the login user must carry one.
		sendRequest(new GetReportListRequest(database.getLoginUser().enterpriseId.intValue()).setCallback(briefingListCallback));
		titleBar.setTitleContent(database.getLoginUser().alias + getString(R.string.xinlifuwu));
		titleBar.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		});
	}

	@Override
	protected void onClickEvent(View v) {}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the rows on return, for example from BriefActivity; the null check skips this
		// while no adapter exists.
		if (briefingAdapter != null) {
			briefingAdapter.notifyDataSetChanged();
		}
	}

	private ResultListener<GetReportListRequest.ReportListResponse> briefingListCallback = new ResultListener<GetReportListRequest.ReportListResponse>() {
		@Override
		public void onResult(boolean success, GetReportListRequest.ReportListResponse resp) {
			dismissLoading();
			if (success && resp.isSuccess()) {
				// The list is saved before the size check, so an empty response is passed to
				// saveBriefReports too. CollectionUtil.size counts a null list as 0, which leads
				// to the empty-list toast.
				UserDatabase.getInstance().saveBriefReports(resp.briefingList);
				if (CollectionUtil.size(resp.briefingList) > 0) {
					briefingAdapter.replaceItems(resp.briefingList);
				} else {
					showToast("暂无心理服务简报");
				}
			} else {
				showToast(resp.message);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		BriefingListBean b = briefingAdapter.getItem(position);
    // The id is logged as a string, then the same numeric id opens the report.
    AnalyticsEvents.trackDataBriefingSelect(this, b.getId() +"");
		BriefActivity.start(this, b.getId());
	}
}
