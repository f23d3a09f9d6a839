package com.beldetra.sdk.senseface;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.beldetra.sdk.heartrate.FaceView;
import com.beldetra.sdk.util.SdkAuth;

/**
 * Stand-in for the beldetra face SDK (not served by any registry; kept in this package because
 * CameraActivity names it unqualified): the capture button of CameraActivity. With the licence
 * refused there is no detector to hand a picture to, so a click says that in a toast.
 */
class CaptureClickListener implements View.OnClickListener {
    private final CameraActivity activity;

    CaptureClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!SdkAuth.isAuthorized()) {
            Log.w("EMOKITSDK", "licence refused, no capture");
            Toast.makeText(activity, FaceView.refusal(activity), Toast.LENGTH_LONG).show();
        }
    }
}
