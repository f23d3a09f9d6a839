package com.valtatia.ylxl.enterprise.customer.e;

/**
 * Receives the trial id from ApiClient2.fetchTryoutId.
 */
public interface TryoutView {
    void setTryoutId(long tryoutId);

    void showError(String error);

    void onDataEmpty();
}
