package com.valtatia.ylxl.enterprise.customer.hx;

/**
 * Receives the result of the IM (Huanxin) login (PerfectInformationDepidActivity).
 */
public interface HuanxinListener {
    void onLoginSucceeded();

    void onLoginFailed(int code, String error);
}
