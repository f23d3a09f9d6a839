/*
 * A camera preview surface. It opens a camera when the surface is created, configures and starts
 * the preview when the surface changes, and releases the camera when the surface is destroyed.
 * takePicture captures a JPEG only while the preview runs. The bytes go to a PictureSaveTask that
 * decodes and rotates them, lets the TakePictureListener transform the bitmap, saves it to the
 * listener's path in the background, and then reports that path. One listener serves every stage
 * and also receives camera errors, so it needs to be set before the surface is created.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.util.BitmapUtils;
import com.valtatia.ylxl.enterprise.customer.util.CameraSizeUtil;
import com.valtatia.ylxl.enterprise.customer.util.DeviceUtil;
import com.valtatia.ylxl.enterprise.customer.util.DisplayUtils;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;

import java.io.IOException;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private Context context;
    private SurfaceHolder surfaceHolder;
    private CameraHelper cameraHelper;
    private PictureSaveTask pictureSaveTask;
    /**
     * The single listener for errors, the save path, bitmap processing and progress. Every use of
     * it in this class checks it for null first.
     */
    private TakePictureListener tackPictureCallback;

    public void setOnTackPictureCallback(TakePictureListener takePictureCallback) {
        this.tackPictureCallback = takePictureCallback;
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        cameraHelper = new CameraHelper();

        surfaceHolder = getHolder();
        // A transparent pixel format for the surface. The push-buffers type is what camera preview
        // needs on older platform levels.
        surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceHolder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // A failure while opening is logged and reported as a camera error. With no camera, the
        // later preview and capture calls do nothing.
        try {
            cameraHelper.openCamera();
        } catch (Exception e) {
            Logger.logErrorWithTag("CameraSurfaceView", e);
            if (tackPictureCallback != null) {
                tackPictureCallback.onCameraError();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        // The new format and size are not used. Each change restarts the preview through
        // CameraHelper with a fixed ratio of 1.333.
        cameraHelper.startPreview(this.surfaceHolder, 1.333f);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Releasing here means a newly created surface opens the camera again.
        cameraHelper.releaseCamera(surfaceHolder);
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public void takePicture() {
        cameraHelper.capture();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the save task stops onPostExecute from running, so onProcessEnd is not called
        // for a picture still being saved when the view leaves the window.
        if (pictureSaveTask != null) {
            pictureSaveTask.cancel(true);
        }
        super.onDetachedFromWindow();
    }

    private class CameraHelper {

        private Camera camera;
        private boolean previewing = false;
        private Camera.Parameters parameters;
        private Camera.CameraInfo cameraInfo;
        /**
         * The ratio of the last started preview. It is -1 when no preview has started since the
         * last release.
         */
        private float aspectRatio = -1f;

        void openCamera() {
            // The first loop takes the first front-facing camera. If there is none, the second
            // loop opens cameras in index order and keeps the first that returns non-null. Below
            // Gingerbread no camera is opened, and the check after the loops reports an error.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                    Camera.getCameraInfo(i, cameraInfo);
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        camera = Camera.open(i);
                        this.cameraInfo = cameraInfo;
                        break;
                    }
                }
                if (camera == null) {
                    for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                        Camera.getCameraInfo(i, cameraInfo);
                        camera = Camera.open(i);
                        this.cameraInfo = cameraInfo;
                        if (camera != null)
                            break;
                    }
                }
            }
            if (camera == null && tackPictureCallback != null) {
                tackPictureCallback.onCameraError();
            }
        }

        void startPreview(SurfaceHolder surfaceHolder, float ratio) {
            // While a preview runs, it is stopped and reconfigured on the same camera. Otherwise
            // the display is attached first, and a missing camera skips the setup entirely.
            if (previewing) {
                camera.stopPreview();
                configureAndStartPreview(surfaceHolder, ratio);
            } else {
                if (camera != null) {
                    try {
                        camera.setPreviewDisplay(surfaceHolder);
                    } catch (IOException e) {
                        Logger.logErrorWithTag("CameraSurfaceView", e);
                    }
                    configureAndStartPreview(surfaceHolder, ratio);
                }
            }
        }

        void releaseCamera(SurfaceHolder surfaceHolder) {
            if (camera != null) {
                try {
                    // The preview callback is cleared and the preview stopped before release. The
                    // camera reference is then nulled so later calls skip it and openCamera can
                    // assign a new one.
                    camera.setPreviewCallback(null);
                    camera.stopPreview();
                    previewing = false;
                    aspectRatio = -1f;
                    camera.release();
                    camera = null;
                } catch (Exception e) {
                    Logger.logErrorWithTag("CameraSurfaceView", e);
                }
            }
        }

        void capture() {
            // Capture happens only while a preview is running. On failure the user sees a retry
            // toast, and the hosting Activity, if the context is one, is finished.
            if (previewing && camera != null) {
                try {
                    camera.takePicture(null, null, pictureCallback);
                } catch (Exception e) {
                    Logger.logErrorWithTag("CameraSurfaceView", e);
                    ToastUtil.showText(MyApplication.getInstance(), "失败，请重试");
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            }
        }

        Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] bytes, Camera camera) {
                // A newer picture cancels any save still running, so only the latest picture
                // reaches onProcessEnd.
                if (pictureSaveTask != null) pictureSaveTask.cancel(true);
                pictureSaveTask = new PictureSaveTask();
                pictureSaveTask.execute(bytes);
            }
        };

        private void configureAndStartPreview(SurfaceHolder surfaceHolder, float ratio) {
            if (camera != null) {
                parameters = camera.getParameters();

                parameters.setPictureFormat(ImageFormat.JPEG);
                int rotation = 0;

                // The view's context must be an Activity here, because the display rotation is
                // read from its window manager.
                switch (((Activity) getContext()).getWindowManager().getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_0:
                        rotation = 0;
                        break;
                    case Surface.ROTATION_90:
                        rotation = 90;
                        break;
                    case Surface.ROTATION_180:
                        rotation = 180;
                        break;
                    case Surface.ROTATION_270:
                        rotation = 270;
                        break;
                }

                int displayOrientation;

                // For the front camera, the rotation is added and then mirrored: orientation 270
                // at rotation 0 gives 270, then (360 - 270) % 360 = 90. For the back camera,
                // orientation 90 at rotation 90 gives (90 - 90 + 360) % 360 = 0.
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    displayOrientation = (cameraInfo.orientation + rotation) % 360;
                    displayOrientation = (360 - displayOrientation) % 360;
                } else {
                    displayOrientation = (cameraInfo.orientation - rotation + 360) % 360;
                }

                Point screenSize = DisplayUtils.getScreenSize(MyApplication.getInstance());
                int width = screenSize.x;
                int height = screenSize.y;
                camera.setDisplayOrientation(displayOrientation);
                // At 90 or 270 degrees the screen width and height are passed swapped. For
                // example, a 1080 by 1920 screen is passed as 1920 and 1080.
                switch (displayOrientation) {
                    case 0:
                    case 180:
                        CameraSizeUtil.selectPreviewAndPictureSize(parameters, width, height);
                        break;
                    case 90:
                    case 270:
                        CameraSizeUtil.selectPreviewAndPictureSize(parameters, height, width);
                        break;
                }

                // Continuous focus is set only when the camera lists it as supported; otherwise
                // the camera's default focus mode stays.
                if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }

                camera.setParameters(parameters);

                try {
                    camera.setPreviewDisplay(surfaceHolder);
                    camera.startPreview();
                } catch (IOException e) {
                    Logger.logErrorWithTag("CameraSurfaceView",e);
                }
                // Marking the preview as running allows capture, and the next surface change stops
                // the preview before reconfiguring. The parameters are read back after
                // setParameters so the cached copy follows the camera's current settings.
                previewing = true;
                aspectRatio = ratio;
                parameters = camera.getParameters();
            }
        }
    }

    /**
     * Runs the decode, rotate, process and save steps in the background. It can be cancelled from
     * onPictureTaken or onDetachedFromWindow.
     */
    private class PictureSaveTask extends AsyncTask<byte[], Void, String> {

        @Override
        protected void onPreExecute() {
            if (tackPictureCallback != null) {
                tackPictureCallback.onProcessStart();
            }
        }

        @Override
        protected String doInBackground(byte[]... params) {
            return processPicture(params);
        }

        /**
         * Returns the listener's save path, or null when there is no listener. The path is
         * returned even when the bytes fail to decode and nothing is saved.
         */
        protected String processPicture(byte[]... params) {
            byte[] bytes = params[0];
            String savePath = null;
            if (tackPictureCallback != null) {
                savePath = tackPictureCallback.getSavePath();
                Bitmap takenBitmap = null;
                if (bytes != null) {
                    takenBitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                }

                if (takenBitmap != null) {
                    // The decoded picture is rotated 270 degrees. For one manufacturer and model
                    // pair matched by exact strings, it is rotated 90 degrees instead.
                    float rotation = 270;
                    Bitmap rotateBitmap = null;
                    if ("Netease".equals(DeviceUtil.getManufacturer()) && "MuMu".equals(DeviceUtil.getModel())) {
                        rotation = 90;
                    }
                    rotateBitmap = BitmapUtils.rotateBitmapByDegrees(takenBitmap, rotation);
                    // Each intermediate bitmap is recycled once it is no longer needed. The
                    // isRecycled checks cover the case where processBitmap returns its argument
                    // unchanged or has already recycled a bitmap.
                    if (!takenBitmap.isRecycled()) {
                        takenBitmap.recycle();
                    }
                    Bitmap targetBitmap = null;
                    if (tackPictureCallback != null) {
                        targetBitmap = tackPictureCallback.processBitmap(rotateBitmap);
                        BitmapUtils.saveBitmapAsJpeg(targetBitmap, savePath);
                        if (!targetBitmap.isRecycled()) {
                            targetBitmap.recycle();
                        }
                    }
                    if (!rotateBitmap.isRecycled()) {
                        rotateBitmap.recycle();
                    }
                }
            }
            return savePath;
        }

        @Override
        protected void onPostExecute(String savePath) {
            onResult(savePath);
        }

        /**
         * Runs on the main thread after the background save and hands the path, possibly null, to
         * onProcessEnd.
         */
        protected void onResult(String savePath) {
            if (tackPictureCallback != null) {
                tackPictureCallback.onProcessEnd(savePath);
            }
        }
    }

    /**
     * getSavePath and processBitmap are called on the background thread. onProcessStart and
     * onProcessEnd run on the main thread around them. onCameraError comes from opening the
     * camera.
     */
    public interface TakePictureListener {
        String getSavePath();

        void onProcessStart();

        void onProcessEnd(String path);

        void onCameraError();

        Bitmap processBitmap(Bitmap bitmap);
    }
}
