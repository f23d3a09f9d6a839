package com.beldetra.sdk.heartrate;

import android.content.Context;
import android.view.View;

import com.beldetra.sdk.util.ScreenUtil;
import com.beldetra.sdk.util.SdkAuth;

import java.util.Map;

/**
 * Stand-in for the beldetra heart-rate SDK (not served by any registry; kept in this package
 * because FacedetectActivity names it unqualified): the camera view that measures from the face.
 * The licence check refuses, so it opens no camera, never starts FacedetectActivity's timer and
 * hands the refusal to the screen's handler, which shows it in place of the loading row.
 */
public class FaceView extends View {

    public FaceView(Context context, Map<String, Object> params, String rcType) {
        super(context);
        if (!SdkAuth.isAuthorized()) {
            setVisibility(INVISIBLE);
            ((FacedetectActivity) context).handler.obtainMessage(0, refusal(context)).sendToTarget();
        }
    }

    /** What the SDK screens say when the licence is refused, in the screens' two languages. */
    public static String refusal(Context context) {
        return ScreenUtil.isChineseLocale(context) ? "未获授权，无法检测" : "Not licensed: detection is not available";
    }
}
