/*
 * Shows whatever text arrives in a broadcast's "msg" extra as a toast through ToastUtil, using the
 * receiving context.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;

/**
 * "ACTION_ALERT_MESSAGE" from SongPlayService (no next or previous song): shows its "msg".
 */
class AlertMessageReceiver extends BroadcastReceiver {
	private final MusicController controller;

	AlertMessageReceiver(MusicController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// getStringExtra yields null when the extra is absent, and that null goes to ToastUtil
		// unchanged.
		ToastUtil.showText(context, intent.getStringExtra("msg"));
	}
}
