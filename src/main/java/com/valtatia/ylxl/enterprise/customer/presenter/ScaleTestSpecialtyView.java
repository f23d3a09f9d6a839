package com.valtatia.ylxl.enterprise.customer.presenter;

import com.valtatia.ylxl.enterprise.customer.entity.TestCenterScaleItemEntity;

/**
 * Told the outcome of PingListPresenter.loadScale: the scale, or an error message.
 */
public interface ScaleTestSpecialtyView {
    void showScale(TestCenterScaleItemEntity scale);

    void onLoadError(String msg);
}
