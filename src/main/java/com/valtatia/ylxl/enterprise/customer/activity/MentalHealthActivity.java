/*
 * Lists mental-health warning entries passed in the intent as a serializable ArrayList under
 * "MentalHealth". initPage sets the layout, reads the extra, injects the annotated views, and then
 * builds the list. The list has a header, a footer and an empty-state image. Every click routed
 * here closes the screen.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.WarningAdapter;
import com.valtatia.ylxl.enterprise.customer.net.bean.WarningPersonalInfoBean;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.util.ArrayList;

/**
 * 心理健康指数预警
 */
public class MentalHealthActivity extends BaseActivity {

	private WarningAdapter adapter;

	ArrayList<WarningPersonalInfoBean> entities;
	@ViewInject(R.id.j_activity_alarm_list_head)
	private AppTitle headView;
	@ViewInject(R.id.j_activity_alarm_list_lv)
	private ListView listView;
	@ViewInject(R.id.tv_xinli)
	private TextView titleView;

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
		setContentView(R.layout.j_activity_alarm_list);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initData() {
		// The extra must hold an ArrayList of WarningPersonalInfoBean under "MentalHealth". The
		// cast is unchecked, so a different list type fails only later, when an item is used.
		entities = (ArrayList<WarningPersonalInfoBean>) getIntent()
				.getExtras().getSerializable("MentalHealth");
	}

	@Override
	public void initViews() {
		// Injection runs after initLayout has set the content view, so the annotated ids can be
		// found.
		ViewUtils.inject(this);
	}

	public void setupViews() {
		headView.setTitleContent(getString(R.string.j_mental_alarm));
		// The title's left button is routed to onClickEvent, which finishes the screen.
		headView.findViewById(R.id.title_ib_left).setOnClickListener(this);

		adapter = new WarningAdapter(this, entities);

		listView.setDividerHeight(0);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(View.inflate(this,
				R.layout.j_item_alarm_list_header, null));
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(true);// 可以获取焦点

		titleView.setText("心理健康指数预警");
		TextView mentalAlarm = new TextView(this);
		mentalAlarm.setText(R.string.j_mental_alarm_suggestion);
		mentalAlarm.setTextColor(getResources().getColor(R.color.coral));
		mentalAlarm.setBackgroundColor(Color.parseColor("#ffffff"));
		// 脚步布局
		listView.addFooterView(View.inflate(this,
				R.layout.j_item_alarm_list_footer, null));

		View view = View.inflate(this, R.layout.view_emtpy_image, null);

		ImageView emptyImage = (ImageView) view
				.findViewById(R.id.j_empty_image_4replace_iv);
		emptyImage.setImageResource(R.drawable.no_coupon);// 无数据背景
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		view.setVisibility(View.GONE);

		((ViewGroup) listView.getParent()).addView(view);
		// The empty image shows only while the adapter has no entries. The header and footer are
		// not counted.
		listView.setEmptyView(view);
	}

	@Override
	public void onClickEvent(View view) {
		// Every view that uses this activity as its click listener closes the screen.
		finish();
	}
}
