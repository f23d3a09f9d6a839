/*
 * A process-wide singleton around the legacy android.hardware.Camera, used for barcode scanning.
 * init must run before getInstance returns anything but null. After that, callers open the driver
 * on a surface, start the preview, and then request frames and autofocus passes. Each result is
 * posted to a Handler under a given message id. Above API 3 each frame request yields one frame,
 * and autofocus is always a single pass, so callers must ask again for more. stopPreview detaches
 * both handlers, and closeDriver releases the camera so it can be opened again.
 */
package com.zbar.lib.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.zbar.lib.CaptureActivity;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;

import java.io.IOException;
import java.util.List;

/**
 * 该类封装了对相机设备的所有操作。
 */
public final class CameraManager {

    private static CameraManager instance;
    private final CameraConfigManager configManager;
    private final PreviewCallbackManager previewCallback;
    private final AutoFocusCallback autoFocusManager;
    private Camera.Parameters parameters;
    private boolean initialized;
    private boolean previewing;
    private final boolean useOneShotCallback;
    private Camera camera;

    /**
     * 初始化
     */
    public static void init(Context context) {
        // Later calls keep the first instance and ignore their context.
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    public static CameraManager getInstance() {
        return instance;
    }

    static final int sdkInt;

    static {
        int sdkInteger = 10000;
        try {
            sdkInteger = Build.VERSION.SDK_INT;
        } catch (NumberFormatException nfe) {
        }
        sdkInt = sdkInteger;
    }

    private CameraManager(Context context) {
        this.configManager = new CameraConfigManager(context);
        // Above API 3 one-shot callbacks are used, so each requestPreviewFrame delivers one frame.
        // Below that, a repeating callback stays installed until stopPreview removes it.
        useOneShotCallback = sdkInt > 3;
        previewCallback = new PreviewCallbackManager(configManager,useOneShotCallback);
        autoFocusManager = new AutoFocusCallback();
    }

    /**
     * 打开相机设备
     *
     * @param holder
     * @throws IOException
     */
    public void openDriver(SurfaceHolder holder) throws IOException {
        // Does nothing while a camera is already open, so repeated calls keep the current device
        // and settings.
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException();
            }
            camera.setPreviewDisplay(holder);

            // initParameters runs only on the first open in this manager's lifetime, while
            // applyParameters runs on every open. A reopened camera therefore reuses the values
            // computed the first time.
            if (!initialized) {
                initialized = true;
                configManager.initParameters(camera);
            }

            configManager.applyParameters(camera);// 设置相机参数

            CameraHelper.init();
        }
    }

    /**
     * 获取相机分辨率
     */
    public Point getCameraResolution(){
       return configManager.getResolution();
    }

    /**
     * 关闭相机设备
     */
    public void closeDriver() {
        if (camera != null) {
            // CameraHelper is released before the camera, the reverse of openDriver, where it is
            // set up last.
            CameraHelper.release();
            camera.release();
            camera = null;
        }
    }

    /**
     * 开始预览
     */
    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * 停止预览
     */
    public void stopPreview() {
        if (camera != null && previewing) {
            if (!useOneShotCallback) {
                camera.setPreviewCallback(null);
            }
            camera.stopPreview();
            previewCallback.setHandler(null, 0);
            // Both handlers are reset with message id 0 so the previous requester is no longer
            // attached.
            autoFocusManager.setHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * 获取图片数据
     */
    public void requestPreviewFrame(Handler handler, int message) {
        // Ignored unless the preview is running, so requests made before startPreview or after
        // stopPreview are dropped.
        if (camera != null && previewing) {

            previewCallback.setHandler(handler, message);
            if (useOneShotCallback) {
                camera.setOneShotPreviewCallback(previewCallback);
            } else {
                camera.setPreviewCallback(previewCallback);
            }

        }
    }

    /**
     * 聚焦
     */
    public void requestAutoFocus(Handler handler, int message){
        if (camera != null && previewing) {
            autoFocusManager.setHandler(handler, message);
            camera.autoFocus(autoFocusManager);
        }
    }

    /**
     * 打开闪光灯
     */
    public boolean openFlashlight() {
        boolean b=false;
        if (camera != null) {
            parameters = camera.getParameters();
            List<String> flashModes= parameters.getSupportedFlashModes();
            // Torch is set only when the device lists it. Otherwise a toast is shown on
            // CaptureActivity.instance and false is returned. The parameters field is refreshed
            // from the camera on each call.
            if(flashModes!=null&&flashModes.contains("torch")){
                parameters.setFlashMode("torch");
                camera.setParameters(parameters);
                b=true;
            }else{
                ToastUtil.showText(CaptureActivity.instance,"未能成功开启闪光灯");
            }
        }
        return b;
    }

    /**
     * 关闭闪光灯
     */
    public void closeFlashlight() {
        if (camera != null) {
            parameters = camera.getParameters();
            // Sets the flash mode to off directly, without looking at the supported modes.
            parameters.setFlashMode("off");
            camera.setParameters(parameters);
        }
    }

}
