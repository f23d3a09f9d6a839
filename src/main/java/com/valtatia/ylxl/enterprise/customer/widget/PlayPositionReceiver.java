package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * "ACTION_PLAY_POSITION_AND_IMG_URL" from SongPlayService: records the index of the song now
 * loading and shows its cover in MusicController.
 */
class PlayPositionReceiver extends BroadcastReceiver {
	private final MusicController controller;

	PlayPositionReceiver(MusicController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		controller.currentIndex = intent.getIntExtra("position", -1);
		controller.musicManager.getImageLoader().displayImage(intent.getStringExtra("imgurl"), controller.picView,
				controller.musicManager.getPlainOptions());
	}
}
