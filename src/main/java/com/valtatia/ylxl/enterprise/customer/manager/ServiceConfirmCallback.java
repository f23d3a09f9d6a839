package com.valtatia.ylxl.enterprise.customer.manager;

/**
 * Told when CallStatusReporter.confirmService failed.
 */
public interface ServiceConfirmCallback {
    void onConfirmError(String error);
}
