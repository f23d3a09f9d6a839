/*
 * Sets both the preview size and the picture size on a Camera.Parameters object for a target
 * resolution. Both supported-size lists go through the same loop, keyed by a type string. An exact
 * width and height match is applied at once. Otherwise each candidate is wrapped with its distance
 * d from the target, and the best candidate is applied. Only the passed parameters are changed.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import android.hardware.Camera;

import com.valtatia.ylxl.enterprise.customer.entity.WrapCameraSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 获得用于预览和拍摄照片的最佳尺寸,如果找不到精确的,
 * 使用不小于预期尺寸的里面最接近的那个
 */
public class CameraSizeUtil {
	
	public static void selectPreviewAndPictureSize(Camera.Parameters parameters, int targetWidth, int targetHeight) {
		
		// The two keys decide which setter applies to a list; the same strings are checked below,
		// so renaming one breaks that branch.
		Map<String,List<Camera.Size>> map = new HashMap<>();
		map.put("typePreview", parameters.getSupportedPreviewSizes());
		map.put("typePicture", parameters.getSupportedPictureSizes());
		
		Iterator<Map.Entry<String, List<Camera.Size>>> iterator= map.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String,List<Camera.Size>> entry = iterator.next();
			List<Camera.Size> supportedPreviewSizes = entry.getValue();
			// A null or empty list leaves that size untouched.
			if (supportedPreviewSizes == null || supportedPreviewSizes.isEmpty())continue;
			List<WrapCameraSize> sizes = new ArrayList<>(supportedPreviewSizes.size());
			for (Camera.Size x : supportedPreviewSizes) {
				WrapCameraSize wrapCameraSize = new WrapCameraSize();
				wrapCameraSize.setWidth(x.width);
				wrapCameraSize.setHeight(x.height);
				// d is the Manhattan distance to the target; e.g. target 1280x720 and a 1920x1080
				// size give 640 + 360 = 1000.
				wrapCameraSize.setD(Math.abs(x.width - targetWidth) + Math.abs(x.height - targetHeight));
				if (x.width == targetWidth && x.height == targetHeight) {
					if ("typePreview".equals(entry.getKey())) {
						parameters.setPreviewSize(x.width, x.height);
					} else if ("typePicture".equals(entry.getKey())) {
						parameters.setPictureSize(x.width, x.height);
					}
					// An exact match ends the scan, so sizes holds only the entries seen before
					// it.
					break;
				} else {
					sizes.add(wrapCameraSize);
				}
			}
			Camera.Size iter = null;
			if ("typePreview".equals(entry.getKey())) {
				iter = parameters.getPreviewSize();
			} else if ("typePicture".equals(entry.getKey())) {
				iter = parameters.getPictureSize();
			}
			// Reading the size back shows whether an exact match was just applied; the fallback
			// runs only when the current size still differs from the target.
			if (iter == null || (iter.width != targetWidth || iter.height != targetHeight)) {
				if (sizes.isEmpty())continue;
				WrapCameraSize  maxSize = Collections.min(sizes);
				WrapCameraSize closest = maxSize;
				// Takes candidates in Collections.min order under WrapCameraSize's own ordering
				// and keeps the first that is at least the target in both dimensions, dropping
				// each one that is smaller; if none is that large, the first minimum (closest) is
				// used.
				while(true) {
					if ((maxSize.getWidth() >= targetWidth) && (maxSize.getHeight() >= targetHeight)) {
						break;
					} else {
						sizes.remove(maxSize);
						if (sizes.isEmpty()) {
							maxSize = closest;
							break;
						} else {
							maxSize = Collections.min(sizes);
						}
					}
				}
				if ("typePreview".equals(entry.getKey())) {
					parameters.setPreviewSize(maxSize.getWidth(), maxSize.getHeight());
				} else if ("typePicture".equals(entry.getKey())) {
					parameters.setPictureSize(maxSize.getWidth(), maxSize.getHeight());
				}
			}
			iterator.remove();
		}
		
	}
}
