package com.valtatia.ylxl.enterprise.customer.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.valtatia.ylxl.enterprise.customer.entity.CouponEntity;

/**
 * The rows of one CouponListFragment. It reads the fragment's current list, greys the rows of the
 * unusable page and hands a tapped usable coupon to the fragment's listener.
 */
class CouponAdapter extends com.valtatia.ylxl.enterprise.customer.adapter.CouponAdapter implements AdapterView.OnItemClickListener {
    private final CouponListFragment fragment;

    CouponAdapter(CouponListFragment fragment) {
        super(fragment.getActivity(), null);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.coupons == null ? 0 : fragment.coupons.size();
    }

    @Override
    public CouponEntity getItem(int position) {
        return fragment.coupons.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        view.setAlpha(fragment.unusable ? 0.5f : 1f);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!fragment.unusable && fragment.listener != null) {
            fragment.listener.returnSelectedCoupon(getItem(position));
        }
    }
}
