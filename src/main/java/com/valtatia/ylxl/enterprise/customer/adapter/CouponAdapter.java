/*
 * Binds each coupon of the list to an item_coupon row: the amount in the first text, then its name
 * and brief. The items and the context come from ListBaseAdapter.
 */
package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.entity.CouponEntity;

import java.util.List;

/**
 * Rows of coupons: amount, name and brief.
 */
public class CouponAdapter extends ListBaseAdapter<CouponEntity> {

    public CouponAdapter(Context context, List<CouponEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
        }
        // The amount is divided by 100 and rounded to a whole number, shown after a yuan sign; the
        // name and brief are shown as stored.
        CouponEntity coupon = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_coupon_amount)).setText("￥" + Math.round(coupon.getAmount() / 100));
        ((TextView) convertView.findViewById(R.id.tv_coupon_name)).setText(coupon.getName());
        ((TextView) convertView.findViewById(R.id.tv_coupon_brief)).setText(coupon.getBrief());
        return convertView;
    }
}
