package com.beldetra.sdk.heartrate;

import android.content.Context;
import android.view.View;

import com.beldetra.sdk.util.SdkAuth;

import java.util.Map;

/**
 * Stand-in for the beldetra heart-rate SDK (not served by any registry; kept in this package
 * because FacedetectActivity names it unqualified): the camera view that measures from the face.
 * The licence check refuses, so it opens no camera and never starts FacedetectActivity's timer.
 */
public class FaceView extends View {

    public FaceView(Context context, Map<String, Object> params, String rcType) {
        super(context);
        if (!SdkAuth.isAuthorized()) {
            setVisibility(INVISIBLE);
        }
    }
}
