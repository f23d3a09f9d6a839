/*
 * Lists the user's coupons. initData shows a loading indicator and asks ApiClient2 for the user's
 * coupons, passing this activity as the CouponListView. The result arrives at showCoupons or
 * onLoadFailed, and both close the loading indicator. The view fields are filled by xUtils
 * injection in initViews.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.CouponAdapter;
import com.valtatia.ylxl.enterprise.customer.entity.CouponEntity;
import com.valtatia.ylxl.enterprise.customer.logic.CouponListView;
import com.valtatia.ylxl.enterprise.customer.e.ApiClient2;
import com.valtatia.ylxl.enterprise.customer.widget.AppTitle;

import java.util.ArrayList;

/**
 * 我的优惠劵
 */

public class MyCouponActivity extends BaseActivity implements CouponListView,
		AppTitle.OnLeftClickListener {
	@ViewInject(R.id.appTitle_my_coupon)
	private AppTitle titleBar;
	@ViewInject(R.id.lv_my_coupon)
	private ListView couponList;
	@ViewInject(R.id.iv_my_coupon_noData)
	private ImageView noDataView;
	private ApiClient2 userService;
	private ArrayList<CouponEntity> coupons;
	private CouponAdapter couponAdapter;

	@Override
	public void showCoupons(ArrayList<CouponEntity> coupons) {
		dismissLoading();
		// The result can arrive after the user has left, so the views are touched only while the
		// activity is not finishing.
		if (!isFinishing()) {
			this.coupons = coupons;
			// An empty list hides the list and shows the no-data image. Otherwise a new adapter is
			// built over the received list.
			if (this.coupons.size() == 0) {
				noDataView.setVisibility(View.VISIBLE);
				couponList.setVisibility(View.GONE);
			} else {
				couponAdapter = new CouponAdapter(this, this.coupons);
				couponList.setAdapter(couponAdapter);
			}
		}
	}

	@Override
	public void onLoadFailed(String error) {
		dismissLoading();
		if (!isFinishing()) {
			showToast(error);
		}
	}

	@Override
	protected void initViews() {
		setContentView(R.layout.activity_my_coupon);
		// Injection looks views up in the inflated layout, so it must follow setContentView.
		ViewUtils.inject(this);
	}

	@Override
	protected void initData() {
		showLoading(getString(R.string.loading));
		userService = ApiClient2.getInstance();
		userService.getCoupons(database.getUserId(), this);
	}

	@Override
	protected void bindListeners() {
		titleBar.setOnTitleLeftClickListener(this);
	}

	@Override
	protected void onClickEvent(View arg0) {
				
	}

	@Override
	public void onLeftClick() {
		finish();
	}

}
