package com.valtatia.ylxl.enterprise.customer.manager;

/**
 * Receives the result of CallStatusReporter.cancelService; index is the row it was asked for.
 */
public interface ServiceCancelCallback {
    void onCancelSuccess(int index);

    void onCancelError(String error);
}
