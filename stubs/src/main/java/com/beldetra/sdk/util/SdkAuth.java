// Stand-in for the beldetra face SDK (com.beldetra.sdk.util.SdkAuth), not served by any registry:
// the licence check. There is no licence, so every check refuses.
package com.beldetra.sdk.util;

public class SdkAuth {

    private static boolean authorized = false;

    /** Checks platform/user/password against the licence; always refuses and returns false. */
    public static boolean init(String platform, String user, String password) {
        authorized = false;
        return authorized;
    }

    /** Whether the last init was accepted: always false. */
    public static boolean isAuthorized() {
        return authorized;
    }
}
