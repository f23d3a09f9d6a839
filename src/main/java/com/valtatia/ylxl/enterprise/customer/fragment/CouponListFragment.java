/*
 * Shows one page of coupons as a ListView. newInstance stores the unusable flag in the fragment
 * arguments, and onAttach reads it back. setCoupons swaps in a new list and notifies the adapter
 * once the view exists. CouponAdapter is built from the fragment itself and also handles item
 * clicks.
 */
package com.valtatia.ylxl.enterprise.customer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.CouponEntity;

import java.util.ArrayList;

/**
 * 显示优惠界面中其中一页，包含一页的视图，即优惠列表
 * 
 *同CouponAdapter 负责生成item
 */
public class CouponListFragment extends Fragment {
	CouponSelectListener listener;
	ArrayList<CouponEntity> coupons;
	boolean unusable = false;
	private CouponAdapter couponAdapter;

	/**
	 * 设置优惠列表显示状态 true：优惠卷不可用
	 * @param unusable
	 */
	public static CouponListFragment newInstance(boolean unusable) {
		CouponListFragment fragment = new CouponListFragment();
		Bundle bundle = new Bundle();
		// This key must match the one read in onAttach.
		bundle.putBoolean("unusable", unusable);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setOnCouponSelectListener(CouponSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置优惠列表
	 * 
	 * @param coupons
	 */
	public void setCoupons(ArrayList<CouponEntity> coupons) {
		this.coupons = coupons;
		// Before onCreateView there is no adapter, so the list is only stored and shown when the
		// adapter is created.
		if (couponAdapter != null) {
			couponAdapter.notifyDataSetChanged();

		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without arguments, unusable keeps its default of false.
			unusable = bundle.getBoolean("unusable");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		ListView view = (ListView) View.inflate(getActivity(),
				R.layout.fragment_coupon_listview, null);
		couponAdapter = new CouponAdapter(this);
		view.setAdapter(couponAdapter);

		// The adapter itself receives item clicks.
		view.setOnItemClickListener(couponAdapter);
		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

}
