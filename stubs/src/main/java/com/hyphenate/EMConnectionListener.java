// Stand-in for the Hyphenate IM SDK (com.hyphenate), written from the app's callers only.
package com.hyphenate;

/** Told when the IM connection comes up or goes down (with a reason code). */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
