package com.valtatia.ylxl.enterprise.customer.activity;

/**
 * MoodManagermentActivity's camera state callback for the beldetra SDK (its type com.beldetra.sdk.a_2
 * declares no members the app calls).
 */
class CameraStateCallback implements com.beldetra.sdk.a_2 {
	private final MoodManagermentActivity activity;

	CameraStateCallback(MoodManagermentActivity activity) {
		this.activity = activity;
	}
}
