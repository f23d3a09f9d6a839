package com.valtatia.ylxl.enterprise.customer.activity;

import android.app.Activity;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;

/**
 * Cancel on the mood camera screen: records the cancelled scan and leaves.
 */
class CameraCancelListener implements View.OnClickListener {
	private final Activity activity;

	CameraCancelListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AnalyticsEvents.trackMoodScanCancel(activity);
		activity.finish();
	}
}
