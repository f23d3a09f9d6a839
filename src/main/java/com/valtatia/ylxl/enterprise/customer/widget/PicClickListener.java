/*
 * Starts ListenHeartPlayActivity when its view is tapped, with the boolean extra
 * isFromMusicController set to true as the only extra; no song index or cover URL goes with the
 * intent.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valtatia.ylxl.enterprise.customer.activity.ListenHeartPlayActivity;

/**
 * Cover image of MusicController: opens the player on the song being played.
 */
class PicClickListener implements View.OnClickListener {
	private final MusicController controller;
	private final Context context;

	PicClickListener(MusicController controller, Context context) {
		this.controller = controller;
		this.context = context;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, ListenHeartPlayActivity.class);
		intent.putExtra("isFromMusicController", true);
		context.startActivity(intent);
	}
}
