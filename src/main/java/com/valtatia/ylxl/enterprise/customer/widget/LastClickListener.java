package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;

/**
 * "Previous" button of MusicController: asks SongPlayService for the song before the current
 * one; at the first song the service answers with an alert broadcast.
 */
class LastClickListener implements View.OnClickListener {
	private final MusicController controller;
	private final Context context;

	LastClickListener(MusicController controller, Context context) {
		this.controller = controller;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, SongPlayService.class);
		intent.putExtra("ACTION_KEY_IS_LAST", true);
		context.startService(intent);
	}
}
