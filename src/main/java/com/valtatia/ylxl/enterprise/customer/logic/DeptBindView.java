package com.valtatia.ylxl.enterprise.customer.logic;

/**
 * Receives the server's message after the completed information was saved, or why it was not
 * (PerfectInformationDepidActivity).
 */
public interface DeptBindView {
    void onBindSucceeded(String info);

    void onBindFailed(String error);
}
