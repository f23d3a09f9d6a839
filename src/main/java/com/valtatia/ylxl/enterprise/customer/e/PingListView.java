package com.valtatia.ylxl.enterprise.customer.e;

import com.valtatia.ylxl.enterprise.customer.entity.TestZhuanYeCePing1Entity;

/**
 * Told the outcome of PingListPresenter.loadPage: one page of professional scales with the
 * banners, or an error message.
 */
public interface PingListView {
    void onDataLoaded(TestZhuanYeCePing1Entity data);

    void onError(String msg);
}
