// Stand-in for the beldetra face SDK (com.beldetra.sdk), not served by any registry: the SDK's
// start-up licence check (obfuscated name d_2.a) called by MoodManagermentActivity. There is no
// licence, so it always refuses.
package com.beldetra.sdk.c;

import android.content.Context;

public class d_2 {

    /** Always refuses: returns false. */
    public static boolean a(Context context) {
        return false;
    }
}
