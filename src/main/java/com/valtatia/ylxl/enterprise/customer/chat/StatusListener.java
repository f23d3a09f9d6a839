/*
 * Callbacks for an operation's start, success and error.
 */
package com.valtatia.ylxl.enterprise.customer.chat;

public  interface StatusListener {
    void onStart();
    void onSuccess(String msg);
    void onError(int err, String msg);
}
