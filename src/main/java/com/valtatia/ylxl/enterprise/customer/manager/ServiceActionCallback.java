package com.valtatia.ylxl.enterprise.customer.manager;

/**
 * Told when CallStatusReporter.confirmService went through.
 */
public interface ServiceActionCallback {
    void onActionSuccess();
}
