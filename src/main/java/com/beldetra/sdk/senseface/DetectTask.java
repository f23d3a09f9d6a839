package com.beldetra.sdk.senseface;

import android.util.Log;
import android.widget.Toast;

import com.beldetra.sdk.heartrate.FaceView;
import com.beldetra.sdk.util.SdkAuth;

import java.util.Map;

/**
 * Stand-in for the beldetra face SDK (not served by any registry; kept in this package because
 * CameraActivity names it unqualified): the background face detection started in
 * CameraActivity.onStart. The licence check refuses, so it ends without detecting and tells the
 * user so in a toast (the screen has no text view of its own).
 */
class DetectTask implements Runnable {
    private final CameraActivity activity;
    private final Map<String, Object> params;

    DetectTask(CameraActivity activity, Map<String, Object> params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void run() {
        if (!SdkAuth.isAuthorized()) {
            Log.w("EMOKITSDK", "licence refused, no face detection");
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, FaceView.refusal(activity), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
