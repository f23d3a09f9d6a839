// Stand-in for the QQ open SDK (com.tencent.tauth), not served by any registry. QQ is never
// installed here: every share answers the listener with onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Tencent {
    private static final int ERROR_NO_QQ = -6;

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        fail(listener);
    }

    private static void fail(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_NO_QQ, "QQ is not installed", null));
        }
    }
}
