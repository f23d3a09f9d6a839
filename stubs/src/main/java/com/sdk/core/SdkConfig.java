// Stand-in for the outside SDK whose switch BaseActivity flips with SdkConfig.setEnabled(true).
// The SDK itself is not available; the switch is only remembered.
package com.sdk.core;

public class SdkConfig {
    private static volatile boolean enabled;

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
