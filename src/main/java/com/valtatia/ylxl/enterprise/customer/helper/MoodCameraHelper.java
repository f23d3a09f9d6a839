/*
 * Sets up the mood photo camera: the constructor sizes the mask view to the screen width at a
 * 1.33333 height ratio, centers a crop rectangle in it, and registers cameraCallback on the camera
 * view. takePicture hands off to the camera view, which calls back to show loading, get a
 * time-stamped save path, crop the bitmap, and report the saved path through PhotoCallback. The
 * lifecycle methods have empty bodies.
 */
package com.valtatia.ylxl.enterprise.customer.helper;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.widget.LinearLayout;

import com.valtatia.ylxl.enterprise.customer.activity.MoodManagementActivity;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StorageDir;
import com.valtatia.ylxl.enterprise.customer.util.DisplayUtils;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtils;
import com.valtatia.ylxl.enterprise.customer.widget.CameraSurfaceView;
import com.valtatia.ylxl.enterprise.customer.widget.MaskView;

public class MoodCameraHelper {

    public interface PhotoCallback {
        public void onPhotoTaken(Bitmap photo, String fullpath);
    }

    /**
     * aspectRatio is crop height over width and screenRatio is view height over width; both size
     * the mask, and aspectRatio also sizes the photo crop.
     */
    private final float aspectRatio = 1.2f, screenRatio = 1.33333f;
    /**
     * Pixel margins taken off the view size when sizing the crop rectangle; the ratio comparison
     * decides which one applies.
     */
    private final int maskWidth = 300, maskHeight = 300;

    private MoodManagementActivity activity;
    private CameraSurfaceView cameraView;

    private PhotoCallback photoCallback;
    /**
     * Computed from the first photo's dimensions and reused for every later photo taken with this
     * helper.
     */
    private Point cropSize;

    private CameraSurfaceView.TakePictureListener cameraCallback = new CameraSurfaceView.TakePictureListener() {
        @Override
        public void onProcessStart() {
            activity.showLoading("\u5904\u7406\u4e2d...").setCancelable(false);
        }

        @Override
        public String getSavePath() {
            return StorageDir.EMOTION.toString() + System.currentTimeMillis() + ".jpg";
        }

        @Override
        public Bitmap processBitmap(Bitmap photo) {
            if (cropSize == null) {
                cropSize = DisplayUtils.scaleToAspect(aspectRatio, screenRatio,
                        photo.getWidth(), photo.getHeight());
            }
            // Crops around the photo center, shifted 100 px up, and removes 100 px from the crop
            // height; a 3000 by 4000 photo with a 2000 by 2400 cropSize gives a crop at x 500, y
            // 700, sized 2000 by 2300.
            return Bitmap.createBitmap(photo, photo.getWidth() / 2 - cropSize.x / 2, photo.getHeight() / 2 - cropSize.y / 2 - 100, cropSize.x, cropSize.y-100);
        }

        @Override
        public void onProcessEnd(String path) {
            // The bitmap argument is always null here, so the receiver gets only the saved file
            // path.
            if (photoCallback != null) {
                photoCallback.onPhotoTaken(null, path);
            }
        }

        @Override
        public void onCameraError() {
            activity.showToast("\u6253\u5f00\u6444\u50cf\u5934\u5931\u8d25\uff0c\u8bf7\u67e5\u770b\u6743\u9650\uff01");
            activity.finish();
        }
    };

    public MoodCameraHelper(MoodManagementActivity activity, PhotoCallback callback,
                            CameraSurfaceView cameraView, MaskView maskView) {
        this.activity = activity;
        this.photoCallback = callback;
        this.cameraView = cameraView;

        // h is the width scaled by screenRatio: a 1080 px wide screen gives (int)(1080 * 1.33333)
        // = 1439.
        int w = NetworkUtils.getScreenWidth(activity);
        int h = (int) (w * screenRatio);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.width = w;
        lp.height = h;
        maskView.setLayoutParams(lp);

        int cropW, cropH;
        // Because 1.2 is below 1.33333, the else branch runs: at w 1080 it gives cropW 780 and
        // cropH (int)(780 * 1.2) = 936.
        if (aspectRatio > screenRatio) {
            // 图片的比例比屏幕高
            cropH = h - maskHeight;
            cropW = (int) (cropH / aspectRatio);
        } else {
            cropW = w - maskWidth;
            cropH = (int) (cropW * aspectRatio);
        }
        maskView.setCenterRect(DisplayUtils.centerRect(w, h, cropW, cropH));
        cameraView.setOnTackPictureCallback(cameraCallback);
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }
    public void takePicture() {
        cameraView.takePicture();
    }
    public void onDestroy() {
    }
}
