package com.beldetra.sdk.heartrate;

import android.os.Handler;
import android.os.Message;

/**
 * Stand-in for the beldetra heart-rate SDK (not served by any registry; kept in this package
 * because FacedetectActivity names it unqualified): main-thread updates of FacedetectActivity. A
 * message carrying a result text shows it and hides the loading row; with the licence refused
 * the only such text is FaceView's refusal.
 */
class UpdateHandler extends Handler {
    private final FacedetectActivity activity;

    UpdateHandler(FacedetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof String && activity.resultView != null) {
            activity.resultView.setText((String) msg.obj);
            activity.resultView.setVisibility(android.view.View.VISIBLE);
            activity.progressLayout.setVisibility(android.view.View.GONE);
            activity.finished = true;
        }
    }
}
