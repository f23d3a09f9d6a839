package com.valtatia.ylxl.enterprise.customer.fragment;

import com.valtatia.ylxl.enterprise.customer.entity.CouponEntity;

/**
 * Told which coupon the user picked in a CouponListFragment.
 */
public interface CouponSelectListener {
    void returnSelectedCoupon(CouponEntity entity);
}
