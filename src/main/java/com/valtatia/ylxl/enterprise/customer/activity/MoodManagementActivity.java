/*
 * Runs the camera screen for mood recognition. startIfPermitted opens it only when camera
 * permission is held, the activity's lifecycle calls are forwarded to a MoodCameraHelper, and the
 * capture button asks the helper for a photo. The helper's callback hands back the saved file,
 * which is uploaded as an EmotionDetectRequest. A successful response opens
 * IdentifySuccessActivity with the emotion code and image path, and any failure shows a retry
 * toast.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.helper.MoodCameraHelper;
import com.valtatia.ylxl.enterprise.customer.util.AnalyticsEvents;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.net.request.FileRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.EmotionDetectRequest;
import com.valtatia.ylxl.enterprise.customer.widget.CameraSurfaceView;
import com.valtatia.ylxl.enterprise.customer.widget.MaskView;

import glong.util.Permission;
import glong.util.ViewUtils;

public class MoodManagementActivity extends BaseActivity {
    private MoodCameraHelper cameraController;
    private ImageView takePictureButton;

    /**
     * Runs when the helper finishes a capture. The button becomes clickable again, the bitmap is
     * recycled because only the saved file path is used from here on, and the file is submitted.
     */
    private MoodCameraHelper.PhotoCallback captureCallback = new MoodCameraHelper.PhotoCallback() {
        @Override
        public void onPhotoTaken(Bitmap bitmap, String filePath) {
            takePictureButton.setClickable(true);
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            submitImage(filePath);
        }
    };

    /**
     * Returns whether the screen was opened; without camera permission it shows a toast and
     * returns false instead of starting.
     */
    public static boolean startIfPermitted(BaseActivity activity) {
        boolean result;
        if (Permission.CAMERA.hasPermission(activity)) {
            activity.startActivity(new Intent(activity, MoodManagementActivity.class));
            result = true;
        } else {
            activity.showToast("情绪识别需要您给予拍照权限！");
            result = false;
        }
        return result;
    }

    @Override
    public void initViews() {
        setContentView(R.layout.activity_moodmanagerment);
        initCamera();
    }

    private void initCamera() {
        cameraController = new MoodCameraHelper(this, captureCallback,
                (CameraSurfaceView) ViewUtils.findView(this, R.id.cameraView),
                (MaskView) ViewUtils.findView(this, R.id.view_mask));
        takePictureButton = (ImageView) ViewUtils.findViewBindActivity(this, R.id.iv_takePicture);
        // The returned view is not kept; the call is made for its binding, since onClickEvent
        // handles the cancel id.
        ViewUtils.findViewBindActivity(this, R.id.iv_cancel);
    }

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.iv_cancel:
                AnalyticsEvents.trackMoodScanCancel(this);
                finish();
                break;
            case R.id.iv_takePicture:
                // Clicks stay disabled until captureCallback re-enables them, so a second tap
                // cannot start another capture while one is in progress.
                takePictureButton.setClickable(false);
                cameraController.takePicture();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper's onStart is paired with this onResume, and its onStop with onPause below.
        cameraController.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraController.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The helper's onPause is called when the activity starts. Any exception from it is logged
        // and treated as missing camera permission, so the screen closes with a toast.
        try {
            cameraController.onPause();
        } catch (Exception e) {
            Logger.logErrorWithTag(MoodManagementActivity.class.getSimpleName(), e);
            showToast("情绪识别需要您给予拍照权限！");
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The helper's onResume is skipped when the activity is finishing, since onDestroy
        // releases the helper next.
        if (!isFinishing()) {
            cameraController.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cameraController.onDestroy();
    }

    private void submitImage(String filePath) {
        EmotionDetectRequest request = new EmotionDetectRequest(filePath);
        // Shows a loading indicator with the identify text; onComplete dismisses it whatever the
        // outcome.
        sendRequest(request, true, getString(R.string.identify), false)
                .setCallback(identifyCallback)
                .enqueue();
    }

    private FileRequest.TransferListener<EmotionDetectRequest.EmotionDetectResponse> identifyCallback = new FileRequest.TransferListener<EmotionDetectRequest.EmotionDetectResponse>() {
        @Override
        public void onChunk(int chunkIndex, long chunkTotal) {
        }

        @Override
        public void onChunkProgress(int chunkIndex, long chunkTotal, long uploadProgress) {
        }

        @Override
        public void onProgress(int totalProgress) {
        }

        @Override
        public void onComplete(boolean success, EmotionDetectRequest.EmotionDetectResponse result) {
            dismissLoading();
            // Both the transport result and the response's own success flag must be true before
            // the result screen opens.
            if (success && result.isSuccess()) {
                Intent intent = new Intent(MoodManagementActivity.this, IdentifySuccessActivity.class);
                intent.putExtra("rc_main", result.emotionCode);
                intent.putExtra("filePath", result.imagePath);
                startActivity(intent);
            } else {
                ToastUtil.showText(MoodManagementActivity.this, "失败是成功之母，请再试一次。");
            }
        }
    };
}
