/*
 * Runs on the decode thread's looper. Each decode message carries a preview frame in obj, with its
 * width in arg1 and its height in arg2. The frame is rotated a quarter turn and decoded within the
 * activity's crop rectangle. The activity's handler then gets decode_succeeded with the text, or
 * decode_failed.
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zbar.lib.CaptureActivity;
import com.zbar.lib.ZbarManager;
import com.valtatia.ylxl.enterprise.customer.R;

/**
 * 解码
 *
 */
final class DecodeHandler extends Handler {

	CaptureActivity activity = null;

	DecodeHandler(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case R.id.decode:
			decode2((byte[]) msg.obj, msg.arg1, msg.arg2);
			break;
		case R.id.quit:
			// Ends the looper of the thread this handler runs on, which lets the decode thread
			// finish.
			Looper.myLooper().quit();
			break;
		}
	}

	/**
	 * 旋转图片数据后按扫描框区域解码
	 */
	private void decode2(byte[] data, int width, int height) {

		// Rotates a quarter turn clockwise: pixel (x, y) moves to row x, column height - y - 1 of
		// an image that is height wide. Example: width 4, height 2, so pixel (0, 0) moves to index
		// 1, the top-right corner.
		byte[] rotatedData = new byte[data.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++)
				rotatedData[x * height + height - y - 1] = data[x + y * width];
		}
		// The dimensions are swapped to describe the rotated image before decoding.
		int tmp = width;
		width = height;
		height = tmp;
		data = rotatedData;
		String resultStr = new ZbarManager().decode(data, width, height, true,
				activity.getCropX(), activity.getCropY(), activity.getCropWidth(), activity.getCropHeight());
		// 如果解析结果resultStr 不为null， 则发送解析成功的消息
		if (resultStr != null) {
			// The result is dropped when the activity currently has no handler.
			if (activity.getHandler() != null) {
				Message msg = new Message();
				msg.obj = resultStr;
				msg.what = R.id.decode_succeeded;
				activity.getHandler().sendMessage(msg);
			}
		} else {
			if (activity.getHandler() != null) {
				activity.getHandler().sendEmptyMessage(R.id.decode_failed);
			}
		}
	}
}
