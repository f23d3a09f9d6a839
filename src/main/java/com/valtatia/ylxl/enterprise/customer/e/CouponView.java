/*
 * Coupon fetch results arrive here as a list of coupons, an error text, or a signal that none
 * exist.
 */
package com.valtatia.ylxl.enterprise.customer.e;

import com.valtatia.ylxl.enterprise.customer.entity.CouponEntity;

import java.util.ArrayList;

/**
 * Receives the user's coupons from ApiClient2.fetchCoupons.
 */
public interface CouponView {
    void showCoupons(ArrayList<CouponEntity> coupons);

    void showError(String error);

    void onDataEmpty();
}
