package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Choice in ModifyPersonInfomation's photo dialog: item 0 takes a photo into the screen's
 * photoFile (request 100), item 1 picks one from the gallery (request 101). onActivityResult then
 * hands either to the crop screen.
 */
class PhotoSourceListener implements DialogInterface.OnClickListener {
	private final ModifyPersonInfomation activity;

	PhotoSourceListener(ModifyPersonInfomation activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.photoFile));
			activity.startActivityForResult(intent, 100);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			activity.startActivityForResult(intent, 101);
		}
	}
}
