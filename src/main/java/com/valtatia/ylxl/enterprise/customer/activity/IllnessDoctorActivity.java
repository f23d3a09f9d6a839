/*
 * Lists doctors under a title taken from the intent extra "content", using
 * SearchService.searchDoctors. The search passes a fixed set of filter fields that nothing in this
 * class changes. A header pull sends the search, and showDoctors builds a fresh ListAdapter around
 * the result. itemListener draws each row and opens DoctorActivity when a row is tapped. Footer
 * refresh is a no-op and pull-up stays off.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.AdapterItemListener;
import com.valtatia.ylxl.enterprise.customer.adapter.ListAdapter;
import com.valtatia.ylxl.enterprise.customer.net.TestRequestBuilder;
import com.valtatia.ylxl.enterprise.customer.service.SearchPanelListener;
import com.valtatia.ylxl.enterprise.customer.service.SearchService;
import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.util.ListDataHelper;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室医生列表
 */
public class IllnessDoctorActivity extends BaseActivity implements
		SearchPanelListener, PullToRefreshView.HeaderRefreshListener,
		PullToRefreshView.FooterRefreshListener {

	private TextView titleView;
	private ImageButton backButton;

	private PullToRefreshView refreshView;

	private SearchService doctorService;
	private TestRequestBuilder requestBuilder;
	ListDataHelper locationHelper;
	private ListView listView;
	private ListAdapter<FindDocInfo> doctorAdapter;

	private int rankId = 0;

	private List<FindDocInfo> doctors = new ArrayList<FindDocInfo>();
	/**
	 * pageIndex and pageSize are never reassigned here, so every search asks for page 1 with 2
	 * results.
	 */
	private int pageIndex = 1;
	private int pageSize = 2;
	/**
	 * All of these filters keep their initial zero or empty values and are sent as they are on
	 * every request.
	 */
	private int gradeId = 0;
	private int deptId = 0;
	private int districtId = 0;
	private String title = "";
	private String keyword = "";
	private int sortId = 0;
	private int cityId = 0;
	private int priceType = 0;
	private int hospitalId = 0;
	private int sexId = 0;
	private int ageId = 0;
	

	/**
	 * The older hook order: layout, data from the intent, views, then their setup.
	 */
	@Override
	protected void initPage(Bundle savedInstanceState) {
		initLayout();
		initData();
		initViews();
		setupViews();
	}

	public void initLayout() {
		setContentView(R.layout.illnessdoctor_layout);
	}

	@Override
	public void initData() {
		// The intent must carry extras with a "content" string. getExtras() returns null when the
		// intent has none.
		title = getIntent().getExtras().getString("content");

		doctorService = SearchService.getInstance(this);
		requestBuilder = TestRequestBuilder.getInstance();
		locationHelper = ListDataHelper.getInstance(this);
	}

	@Override
	public void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.ib_title_back);
		listView = (ListView) findViewById(R.id.xlistView_illnessdoctor);
		refreshView = (PullToRefreshView) findViewById(R.id.ptrv_illnessdoc_refresh);

		// 脚步
		View footView = LayoutInflater.from(this).inflate(
				R.layout.foot_view, null);
		// The footer is added before any adapter is set, which older ListView versions require for
		// addFooterView.
		listView.addFooterView(footView);
	}

	public void setupViews() {
		titleView.setText(title);
		backButton.setOnClickListener(this);
		backButton.setVisibility(View.VISIBLE);
		refreshView.setPullDown(true);
		refreshView.setPullUp(false);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterRefreshListener(this);

		// This triggers onHeaderRefresh, which makes the first search request.
		refreshView.headerRefreshing();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// The arguments follow the service's parameter order. The result comes back through
		// showDoctors or showError on this listener.
		doctorService.searchDoctors(pageIndex,
				pageSize, keyword, deptId, cityId, gradeId, hospitalId,
				sexId, ageId, sortId, rankId, priceType, this);

	}

	/**
	 * Nothing is loaded here. Pull-up is never enabled, so this is not reached through the footer
	 * gesture.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view) {

	}

	@Override
	public void showError(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		// The header spinner is stopped so that another pull can retry.
		refreshView.resetHeader();
	}

	@Override
	public void showDoctors(ArrayList<FindDocInfo> doctors, int pageIndex,
			int pageSize) {
		// The page index and size passed in are not used. Each result replaces the whole list
		// instead of being appended.
		refreshView.onHeaderRefreshComplete(
				doctorService.getRefreshTime());
		if (this.doctors.size() != 0) {
			this.doctors = new ArrayList<FindDocInfo>();
		}
		this.doctors = doctors;
		// A new adapter is built on every result, so the previous rows are dropped rather than
		// extended.
		doctorAdapter = new ListAdapter<FindDocInfo>(this,
				this.doctors, itemListener);
		listView.setAdapter(doctorAdapter);
		refreshView.resetFooter();
	}

	/**
	 * Supplies row rendering and tap handling to the ListAdapter built in showDoctors.
	 */
	AdapterItemListener<FindDocInfo> itemListener = new AdapterItemListener<FindDocInfo>() {

		@Override
		public View getItemView(int position, FindDocInfo model, View convertView, ViewGroup parent) {
			DoctorItemViewHolder holder;
			// New rows are inflated and their child views cached in a holder kept in the tag.
			// Recycled rows take the holder back from the tag, so findViewById runs once per row
			// view.
			if (null == convertView) {
				LayoutInflater inflater = LayoutInflater
						.from(IllnessDoctorActivity.this);
				convertView = inflater.inflate(R.layout.doctor_item_view,
						null);
				holder = new DoctorItemViewHolder();

				holder.nameTextView = (TextView) convertView
						.findViewById(R.id.tv_doctor_name);
				holder.logo = (ImageView) convertView
						.findViewById(R.id.civ_doctor_logo);
				holder.titleTextView = (TextView) convertView
						.findViewById(R.id.tv_doctor_title);
				holder.hospitalTextView = (TextView) convertView
						.findViewById(R.id.tv_hospital);
				holder.illnessTextView = (TextView) convertView
						.findViewById(R.id.tv_illness);
				holder.solveNumTextView = (TextView) convertView
						.findViewById(R.id.tv_solve_num);
				holder.consultBtnTextView = (TextView) convertView
						.findViewById(R.id.btn_consult);
				holder.dynamicTv = (TextView) convertView
						.findViewById(R.id.tv_dynamic);
				holder.vipDoctorTv = (TextView) convertView
						.findViewById(R.id.tv_vip_doctor);
				holder.vipSpecialTv = (TextView) convertView
						.findViewById(R.id.tv_vip_special);
				

				convertView.setTag(holder);
			} else {
				
				holder = (DoctorItemViewHolder) convertView.getTag();
			}
			
			holder.nameTextView.setText(model.getRealName());

			holder.titleTextView.setText(model.getTitle());
			holder.hospitalTextView.setText(model.getCompany());
			// Joins type and brief with a dash, for example "Anxiety-Short intro".
			holder.illnessTextView.setText(model.getTypes() + "-"
					+ model.getBrief());

			holder.solveNumTextView.setText("咨询量：" + model.getSolveNum());
			// Price per day's quota. With price 30 and amountPerDay 5 the text reads "￥30/5次".
			holder.consultBtnTextView.setText("￥" + model.getPrice() + "/"
					+ model.getAmountPerDay() + "次");
			ListDataHelper.getInstance(IllnessDoctorActivity.this).getImageLoader()
					.displayImage(model.getLogo(), holder.logo);
			
			// Type 0 shows the VIP-doctor badge and the consult button. Any other type shows the
			// special badge and hides the consult button. INVISIBLE keeps the row layout the same
			// size either way.
			if(model.getIsDarenType() == 0){
				holder.vipDoctorTv.setVisibility(View.VISIBLE);
				holder.consultBtnTextView.setVisibility(View.VISIBLE);
				holder.vipSpecialTv.setVisibility(View.INVISIBLE);
			}else{
				holder.vipSpecialTv.setVisibility(View.VISIBLE);
				holder.vipDoctorTv.setVisibility(View.INVISIBLE);
				holder.consultBtnTextView.setVisibility(View.INVISIBLE);
			}

			// Status 0 and 2 use green text and status 1 uses the tip colour. For any other status
			// value the label is not touched.
			if (model.getStatus() == 0) {
				holder.dynamicTv.setText("休息");
				holder.dynamicTv.setTextColor(getResources().getColor(
						R.color.green));
			} else if (model.getStatus() == 1) {
				holder.dynamicTv.setText("忙");
				holder.dynamicTv.setTextColor(getResources().getColor(
						R.color.packet_tip_text));
			} else if (model.getStatus() == 2) {
				holder.dynamicTv.setText("在线");
				holder.dynamicTv.setTextColor(getResources().getColor(
						R.color.green));
			} 

			return convertView;
			
		}

		@Override
		public void onItemClick(FindDocInfo model, int position) {
			// 跳转到咨询医生页面
			Intent intent = new Intent(IllnessDoctorActivity.this,
					DoctorActivity.class);
			Bundle bundle = new Bundle();
			// The tapped doctor's id and name are passed under the keys "docId" and "docName".
			bundle.putInt("docId", model.getId());
			bundle.putString("docName", model.getRealName());
			intent.putExtras(bundle);
			startActivity(intent);
		}
		
	};

	/**
	 * Caches a row's child views so recycled rows skip the lookups.
	 */
	class DoctorItemViewHolder {
		ImageView logo;
		TextView nameTextView;
		TextView hospitalTextView;
		TextView illnessTextView;
		TextView titleTextView;
		TextView solveNumTextView;
		TextView consultBtnTextView;
		TextView dynamicTv;
		TextView vipDoctorTv;
		TextView vipSpecialTv;
	}

	@Override
	public void onClickEvent(View view) {
		// Only the back button is handled here. Other clicks are ignored.
		if (view == backButton) {
			finish();
		}
	}

}
