package com.valtatia.ylxl.enterprise.customer.logic;

import com.valtatia.ylxl.enterprise.customer.entity.CouponEntity;

import java.util.ArrayList;

/**
 * Receives the user's coupons or the reason they could not be loaded.
 */
public interface CouponListView {
    void showCoupons(ArrayList<CouponEntity> coupons);

    void onLoadFailed(String error);
}
