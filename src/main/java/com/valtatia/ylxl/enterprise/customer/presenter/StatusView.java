package com.valtatia.ylxl.enterprise.customer.presenter;

import com.valtatia.ylxl.enterprise.customer.entity.DisplayStatusEntity;

/**
 * Receives the enterprise display status from StatusService.
 */
public interface StatusView {
    void onStatusLoaded(DisplayStatusEntity status);

    void onError(String msg);
}
