package com.valtatia.ylxl.enterprise.customer.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Main-thread handler of MoodManagermentActivity: a message from the camera side asks the page to
 * redraw its mask frame (CameraPageView.updateMaskRect).
 */
class CameraHandler extends Handler {
	private final MoodManagermentActivity activity;

	CameraHandler(MoodManagermentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.updateMaskRect();
	}
}
