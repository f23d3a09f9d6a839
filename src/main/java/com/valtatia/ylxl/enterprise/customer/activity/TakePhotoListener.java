package com.valtatia.ylxl.enterprise.customer.activity;

import android.view.View;

/**
 * Shutter button of MoodManagermentActivity: the camera view takes the picture.
 */
class TakePhotoListener implements View.OnClickListener {
	private final MoodManagermentActivity activity;

	TakePhotoListener(MoodManagermentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cameraView.takePicture();
	}
}
