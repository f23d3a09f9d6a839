package com.valtatia.ylxl.enterprise.customer.presenter;

/**
 * Told when a follow has been cancelled.
 */
public interface CareCallback {
    void showCancelCareSuccess();
}
