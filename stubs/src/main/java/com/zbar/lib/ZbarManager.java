// Stands in for the native zbar decoder (com.zbar.lib.ZbarManager, a JNI library that cannot load on
// the JVM). Written from its caller (com.zbar.lib.decode.DecodeHandler); the work is handed on to
// zxing core: the luminance (Y) plane of the frame, cropped to the scan box, is read as text.
package com.zbar.lib;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

public class ZbarManager {

	/**
	 * Decodes the first width*height bytes of data as a Y frame. With isCrop only the rectangle
	 * (x, y, cwidth, cheight), clipped to the frame, is read. Returns the text of the code found, or
	 * null when there is none.
	 */
	public String decode(byte[] data, int width, int height, boolean isCrop, int x, int y, int cwidth, int cheight) {
		int left = 0, top = 0, w = width, h = height;
		if (isCrop) {
			left = Math.max(0, x);
			top = Math.max(0, y);
			w = Math.min(width, x + cwidth) - left;
			h = Math.min(height, y + cheight) - top;
		}
		if (data == null || w <= 0 || h <= 0 || data.length < width * height) {
			return null;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, left, top, w, h, false);
		try {
			String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			return text == null || text.isEmpty() ? null : text;
		} catch (ReaderException e) {
			return null;
		}
	}
}
