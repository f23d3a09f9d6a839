/*
 * Shows a paged list of consultants or doctors under a banner, with the title and banner picked by
 * the integer "type" extra. initPage runs layout, data, view lookup and setup in order, and setup
 * builds the adapter over the shared doctors list and triggers a header refresh. Each refresh asks
 * SymptomService for a page, and onDoctorsLoaded or onError answers it. Page 1 replaces the rows
 * and later pages append, and pulling up is switched on only while fewer rows than the reported
 * total are held.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.AdapterItemListener;
import com.valtatia.ylxl.enterprise.customer.adapter.ListAdapter;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.model.response.DoctorResult;
import com.valtatia.ylxl.enterprise.customer.presenter.DoctorView;
import com.valtatia.ylxl.enterprise.customer.presenter.SymptomService;
import com.valtatia.ylxl.enterprise.customer.util.ListDataHelper;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class DoctorActivity extends BaseActivity implements
		DoctorView, PullToRefreshView.HeaderRefreshListener, PullToRefreshView.FooterRefreshListener {
	private ImageButton backButton;

	/**
	 * 是个type 0 为找咨询师 type 1 为找医生
	 */
	int type;
	private TextView titleView;
	private ListView listView;

	private ImageView bannerView;
	private List<FindDocInfo> doctors;
	private ListAdapter<FindDocInfo> doctorAdapter;
	private PullToRefreshView refreshView;
	private View headView;

	/**
	 * Last page number the server returned; a footer pull requests the page after it, while a
	 * header pull always requests page 1.
	 */
	private int page = 1;

	private SymptomService presenter;
	ListDataHelper appUtil;
	AdapterItemListener<FindDocInfo> itemListener = new DoctorItemListener(this);

	/**
	 * The older hook order: layout, data (type and presenter), views, then setupViews, which
	 * starts the first load.
	 */
	@Override
	protected void initPage(Bundle savedInstanceState) {
		initLayout();
		initData();
		initViews();
		setupViews();
	}

	public void initLayout() {
		this.setContentView(R.layout.doctor_layout);
	}

	@Override
	public void initData() {
		// Value 2 is also handled in setupViews, and any other value leaves the layout's own title
		// and banner. The same value goes with every load request.
		type = getIntent().getExtras().getInt("type");
		presenter = SymptomService.getInstance(this);
		appUtil = ListDataHelper.getInstance(this);
	}

	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.ib_title_back);
		listView = (ListView) findViewById(R.id.listView_doctor);

		headView = View.inflate(this, R.layout.view_listview_head, null);
		bannerView = (ImageView) headView
				.findViewById(R.id.iv_viewSpecialistHead_banner);

		refreshView = (PullToRefreshView) findViewById(R.id.ptrv_activitySpecialist_refresh);

	}

	public void setupViews() {
		if (type == 0) {
			titleView.setText("找咨询师");
			bannerView.setImageResource(R.drawable.cover_zhaozixunshi);
		}
		if (type == 1) {
			titleView.setText("找医生");
			bannerView.setImageResource(R.drawable.cover);
		}
		if (type == 2) {
			titleView.setText("专家预约");
			bannerView.setImageResource(R.drawable.cover_zhuanjiayuyue);
		}
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		if (doctors == null) {
			doctors = new ArrayList<FindDocInfo>();
		}
		doctorAdapter = new ListAdapter<FindDocInfo>(this, doctors, itemListener);
		// The header is added before setAdapter, the order older ListView versions require, and
		// the false makes it unselectable.
		listView.addHeaderView(headView, null, false);
		listView.setAdapter(doctorAdapter);
		// 下拉刷新
		refreshView.setPullDown(true);
		// 不能上拉
		refreshView.setPullUp(false);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);
		refreshView.headerRefreshing();
	}

	@Override
	public void onClickEvent(View view) {
		if (view == backButton) {
			finish();
		}
	}

	@Override
	public void onError(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
		// Both header and footer are reset because the failed request may have come from either
		// pull.
		refreshView.resetHeader();
		refreshView.resetFooter();
	}

	@Override
	public void onDoctorsLoaded(DoctorResult result, int pageSize) {
		// The page number is taken from the result rather than the request, so the next footer
		// pull continues from what was actually loaded.
		this.page = result.page;
		if (result.page == 1) {
			// The list is cleared in place rather than replaced, so the list handed to the adapter
			// in setupViews stays the one being filled.
			doctors.clear();
		}
		// A null list in the result is treated as an empty page.
		doctors.addAll(result.list != null ? result.list : new ArrayList<FindDocInfo>());
		refreshView.onHeaderRefreshComplete(presenter.getLastUpdateTime());
		refreshView.resetFooter();
		// Example: with a total of 25 and 10 rows per page, pages 1 and 2 give 20 rows and pulling
		// up stays on; page 3 brings 25 and turns it off.
		if (doctors.size() >= result.total) {
			refreshView.setPullUp(false);
		} else {
			refreshView.setPullUp(true);
		}
		doctorAdapter.notifyDataSetChanged();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		presenter.loadDoctors(this, type, 1);
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		presenter.loadDoctors(this, type, page + 1);

	}
}
