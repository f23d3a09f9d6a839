package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valtatia.ylxl.enterprise.customer.R;

/**
 * "ACTION_PLAY_CHANGE_STATUS" from SongPlayService: keeps MusicController's playing flag and its
 * play/pause icon in step with the player. A missing "status" extra counts as not playing.
 */
class PlayStatusReceiver extends BroadcastReceiver {
	private final MusicController controller;

	PlayStatusReceiver(MusicController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		controller.playing = intent.getBooleanExtra("status", false);
		controller.playOrPauseButton.setImageResource(controller.playing ? R.drawable.zanting : R.drawable.bofan);
	}
}
