package com.valtatia.ylxl.enterprise.customer.logic;

/**
 * Receives the reply of a login as JSON text ({"status":…,"msg":…,"data":…}), or why the login
 * request failed (PerfectInformationDepidActivity).
 */
public interface LoginView {
    void onUserRecordLoaded(String record);

    void onRequestFailed(String message);

    void onCancelled(String content);
}
