/*
 * Shows seven fixed image-and-name slots for fun-test categories fetched from the server.
 * bindListeners registers the pull-down listener and starts the header refresh. onHeaderRefresh
 * sends QuWeiTestScalesRequest, and scalesCallback sorts the returned list into scales and calls
 * fillScales. Tapping an image maps its slot to the same index in scales, and openScale opens
 * QuWeiScaleListActivity with that category's id and name. If the request fails, the refresh view
 * is hidden and the empty image is shown in its place.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.net.bean.QuWeiCePingScalesBean;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.QuWeiTestScalesRequest;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;
import com.valtatia.ylxl.enterprise.customer.widget.PullToRefreshView;

import glong.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;

public class QuWeiCePingActivity extends BaseActivity implements PullToRefreshView.HeaderRefreshListener {

	public static void start(BaseActivity context) {
		context.startActivity(new Intent(context, QuWeiCePingActivity.class));
	}

	private AppTitle titleBar;

	private PullToRefreshView refreshView;
	private ImageView emptyView;

	/**
	 * Slot i in scaleImages and scaleNames shows item i of the sorted scales list; both arrays are
	 * sized to 7.
	 */
	private ImageView[] scaleImages;

	private TextView[] scaleNames;

	// 服务器返回的量表列表
	private ArrayList<QuWeiCePingScalesBean> scales;

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_quweiceping);
		titleBar = (AppTitle) findViewById(R.id.mAppTitle);
		refreshView = (PullToRefreshView) findViewById(R.id.prtv);
		// Only pull-down refresh is used; there is no paging.
		refreshView.setPullUp(false);
		emptyView = (ImageView) findViewById(R.id.iv_empty);

		scaleImages = new ImageView[7];
		scaleNames = new TextView[7];

		// onClickEvent switches on exactly these seven image ids. The name views below are looked
		// up with plain findView.
		scaleImages[0] = (ImageView) ViewUtils.findViewBindActivity(this, R.id.iv_quwei_1);
		scaleImages[1] = (ImageView) ViewUtils.findViewBindActivity(this, R.id.iv_quwei_2);
		scaleImages[2] = (ImageView) ViewUtils.findViewBindActivity(this, R.id.iv_quwei_3);
		scaleImages[3] = (ImageView) ViewUtils.findViewBindActivity(this, R.id.iv_quwei_4);
		scaleImages[4] = (ImageView) ViewUtils.findViewBindActivity(this, R.id.iv_quwei_5);
		scaleImages[5] = (ImageView) ViewUtils.findViewBindActivity(this, R.id.iv_quwei_6);
		scaleImages[6] = (ImageView) ViewUtils.findViewBindActivity(this, R.id.iv_quwei_7);
		scaleNames[0] = (TextView) ViewUtils.findView(this, R.id.tv_quwei_1);
		scaleNames[1] = (TextView) ViewUtils.findView(this, R.id.tv_quwei_2);
		scaleNames[2] = (TextView) ViewUtils.findView(this, R.id.tv_quwei_3);
		scaleNames[3] = (TextView) ViewUtils.findView(this, R.id.tv_quwei_4);
		scaleNames[4] = (TextView) ViewUtils.findView(this, R.id.tv_quwei_5);
		scaleNames[5] = (TextView) ViewUtils.findView(this, R.id.tv_quwei_6);
		scaleNames[6] = (TextView) ViewUtils.findView(this, R.id.tv_quwei_7);
	}

	@Override
	protected void bindListeners() {
		// The tap event is recorded each time this screen is set up.
		AnalyticsEvents.trackFunTestTap(this);
		refreshView.setPullDown(true);
		refreshView.setOnHeaderRefreshListener(this);
		// Called after the listener is set, so the refresh started here can reach onHeaderRefresh.
		refreshView.headerRefreshing();
	}

	@Override
	protected void initData() {
		titleBar.setOnTitleLeftClickListener(new AppTitle.OnLeftClickListener() {

			@Override
			public void onLeftClick() {
				finish();
			}
		});
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		// The cases are not in order, but each id iv_quwei_n maps to index n-1.
		case R.id.iv_quwei_1:
			openScale(0);
			break;
		case R.id.iv_quwei_2:
			openScale(1);
			break;
		case R.id.iv_quwei_3:
			openScale(2);
			break;
		case R.id.iv_quwei_4:
			openScale(3);
			break;
		case R.id.iv_quwei_6:
			openScale(5);
			break;
		case R.id.iv_quwei_7:
			openScale(6);
			break;
		case R.id.iv_quwei_5:
			openScale(4);
			break;
		default:
			break;
		}
	}

	/**
	 * 请求量表的列表的返回结果
	 */
	private JsonRequest.ResultListener<QuWeiTestScalesRequest.QuWeiTestScalesResponse> scalesCallback = new JsonRequest.ResultListener<QuWeiTestScalesRequest.QuWeiTestScalesResponse>() {

		@Override
		public void onResult(boolean success, QuWeiTestScalesRequest.QuWeiTestScalesResponse result) {
			// A success with null catalogs only resets the header, so the previous scales and slot
			// contents stay as they were.
			if (success && result.isSuccess()) {
				// 处理成功的逻辑
				if (result.catalogs != null) {
					scales = result.catalogs;

					// Sorts the response list in place using the bean's natural ordering; the slot
					// positions follow this order.
					Collections.sort(scales);// 排序

					refreshView.onHeaderRefreshComplete(DateUtils2.formatNow());
					fillScales();
				} else {
					refreshView.resetHeader();
				}
			} else {
				// 失败的逻辑
				refreshView.resetHeader();
				// On failure the whole refresh view is replaced by the empty image.
				emptyView.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
				QuWeiCePingActivity.this.showToast(result.message);
			}
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		QuWeiTestScalesRequest req = (QuWeiTestScalesRequest) new QuWeiTestScalesRequest().setCallback(scalesCallback);
		sendRequest(req, false, null, true);
	}

	private void fillScales() {
		ImageLoaderManager imageLoaderManager = ImageLoaderManager.getInstance(this);
		// num is the larger of the list size and 7, so every slot is visited. With 5 scales, slots
		// 0–4 are filled and slots 5–6 keep their earlier content. With 9 scales, indices 7 and 8
		// have no views and are skipped.
		int num = Math.max(scales.size(), scaleImages.length);

		for (int i = 0; i < num; i++) {
			ImageView iv = null;
			TextView tv = null;
			// Checks against scaleNames.length, which equals scaleImages.length.
			if (i < scaleNames.length) {
				iv = scaleImages[i];
				tv = scaleNames[i];
			}
			if (iv != null && tv != null) {
				if (i < scales.size()) {
					QuWeiCePingScalesBean s = scales.get(i);
					imageLoaderManager.getImageLoader().displayImage(s.getPicUrl(), iv);
					tv.setText(s.getName());
				}
			}
		}
	}

	public void openScale(int index) {
		// 量表未加载或该位置没有量表时不处理
		if (scales == null || index >= scales.size()) {
			return;
		}
		QuWeiCePingScalesBean s = scales.get(index);
		QuWeiScaleListActivity.start(this, s.getId(), s.getName());
	}
}
