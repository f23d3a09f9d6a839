package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;

/**
 * Play/pause button of MusicController: pauses SongPlayService while the controller shows it
 * playing, else asks it to play. The icon follows the service's status broadcast
 * (PlayStatusReceiver).
 */
class PlayOrPauseClickListener implements View.OnClickListener {
	private final MusicController controller;
	private final Context context;

	PlayOrPauseClickListener(MusicController controller, Context context) {
		this.controller = controller;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, SongPlayService.class);
		if (controller.playing) {
			intent.putExtra("KEY_IS_PAUSE", true);
		} else {
			intent.putExtra("ACTION_KEY_IS_PLAY", true);
		}
		context.startService(intent);
	}
}
