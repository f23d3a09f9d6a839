package com.beldetra.sdk.heartrate;

import java.util.TimerTask;

/**
 * Stand-in for the beldetra heart-rate SDK (not served by any registry; kept in this package
 * because FacedetectActivity names it unqualified): the once-a-second tick of FacedetectActivity's
 * timer, passed on to the activity's handler while the screen runs.
 */
class FrameTask extends TimerTask {
    private final FacedetectActivity activity;

    FrameTask(FacedetectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (FacedetectActivity.running) {
            activity.handler.sendEmptyMessage(0);
        } else {
            cancel();
        }
    }
}
