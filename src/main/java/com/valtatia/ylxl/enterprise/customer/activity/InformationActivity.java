/*
 * Opens the information screen, clears the "ZiShow" preference flag, and requests the catalog for
 * the logged-in user. initViews sets the layout and finds the views, and bindListeners fills in
 * the title and back button and then starts the load. The request result goes to an
 * InformationCallback that holds this activity.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.InformationAdapter;
import com.valtatia.ylxl.enterprise.customer.net.request2.XinliCatalogsRequest;
import com.valtatia.ylxl.enterprise.customer.widget.PagerSlidingTabStrip;

import glong.util.PrefsHelper;

/**
 * 资讯
 */
@SuppressWarnings("deprecation")
public class InformationActivity extends BaseActivity {
	private TextView titleView;
	private ImageButton backButton;
	PagerSlidingTabStrip tabStrip;
	ViewPager viewPager;

	InformationAdapter adapter;

	LinearLayout emptyLayout;

	@Override
	public void initData() {
		// Cleared each time the screen's data step runs.
		PrefsHelper.getInstance(this).put("ZiShow", false);
	}

	@Override
	public void initViews() {
		// The layout is set here, so the view lookups below depend on it.
		setContentView(R.layout.activity_zx);
		titleView = (TextView) findViewById(R.id.tv_title);
		backButton = (ImageButton) findViewById(R.id.ib_title_back);
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.zx_pager_tab);
		viewPager = (ViewPager) findViewById(R.id.zx_pager);
		emptyLayout = (LinearLayout) findViewById(R.id.zx_empty_layout);
	}

	@Override
	public void bindListeners() {
		titleView.setText(getString(R.string.zx_title));
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		loadData();

	}

	private void loadData() {
		// A loading indicator is shown before the catalog request is sent.
		showLoading(getString(R.string.loading));
		sendRequest(new XinliCatalogsRequest(database.getUserId())
				.setCallback(new InformationCallback(this)));
	}

	@Override
	public void onClickEvent(View v) {
		// Only the back button id is acted on.
		switch (v.getId()) {
		case R.id.ib_title_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
