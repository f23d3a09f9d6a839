/*
 * Callbacks for changes in the chat connection state.
 */
package com.valtatia.ylxl.enterprise.customer.chat;

public interface ConnectionListener{
    void onConnected();
    void onDisconnected();
    void onReconnecting();
}
