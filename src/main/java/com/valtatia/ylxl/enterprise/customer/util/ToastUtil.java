/*
 * Shows toasts through one reused Toast that is held weakly, so a new message replaces the text of
 * the current toast. A fresh Toast is built once the old one has been collected. showOnUiThread
 * posts to the main handler and uses the application context, for callers that are off the main
 * thread.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import android.content.Context;
import android.widget.Toast;

import com.valtatia.ylxl.enterprise.customer.application.MyApplication;

import java.lang.ref.WeakReference;

public class ToastUtil {

    private static WeakReference<Toast> cachedToast;

    private static Toast obtainToast(Context context) {
        Toast ret = null;
        if (cachedToast != null) {
            ret = cachedToast.get();
        }
        if (ret == null) {
            // The Toast keeps the context of the call that created it, and later calls reuse it
            // even when they pass a different context.
            ret = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            cachedToast = new WeakReference<Toast>(ret);
        }
        return ret;
    }

    public static void showText(Context context, String text) {
        // A null context is ignored, and nothing is shown.
        if (context != null) {
            Toast toast = obtainToast(context);
            toast.setText(text);
            toast.show();
        }
    }

    public static void showResource(Context context, int stringId) {
        if (context != null) {
            Toast toast = obtainToast(context);
            toast.setText(stringId);
            toast.show();
        }
    }

    public static void showOnUiThread(final String message) {
        MyApplication.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast toast = obtainToast(MyApplication.getInstance());
                toast.setText(message);
                toast.show();
            }
        });
    }
}
