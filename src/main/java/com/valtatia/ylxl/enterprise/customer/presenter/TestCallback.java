package com.valtatia.ylxl.enterprise.customer.presenter;

import com.valtatia.ylxl.enterprise.customer.entity.TestQuWeiCePing1Entity;

/**
 * Told the outcome of PingListPresenter.loadData: the fun-test banners and types, or an error.
 */
public interface TestCallback {
    void onLoadSuccess(TestQuWeiCePing1Entity entity);

    void onLoadError(String error);
}
