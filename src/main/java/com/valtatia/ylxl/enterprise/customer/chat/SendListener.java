/*
 * Callback that receives the outcome of sending one message.
 */
package com.valtatia.ylxl.enterprise.customer.chat;

public interface SendListener<Msg, Cmd> {
    void onSendResult(Msg msg, String extra, int errCode);
}
