package com.valtatia.ylxl.enterprise.customer.activity;

import android.app.Activity;
import android.view.View;

/**
 * "确定" of the camera-permission notice: without the permission the camera screen cannot work, so
 * it closes.
 */
class PermissionConfirmListener implements View.OnClickListener {
	private final Activity activity;

	PermissionConfirmListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
