package com.valtatia.ylxl.enterprise.customer.manager;

/**
 * Receives the server time from CallStatusReporter.requestServerTime.
 */
public interface RefreshCallback {
    void onRefreshSuccess(long time);

    void onRefreshError(String error);
}
