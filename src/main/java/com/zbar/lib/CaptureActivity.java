/*
 * Runs the QR scan screen. It builds its views in code: a full-screen preview surface, a centred
 * square scan box, a hint and a flashlight toggle. It opens the camera only once the preview
 * surface exists, either straight from onResume or later from surfaceCreated. After that it
 * creates the decode handler and works out where the box lies in the decoded frame. The crop
 * getters expose that region to the decoding side, and onDecodeSucceeded ends the screen with the
 * read text. onPause stops the handler and closes the camera driver. onDestroy stops the
 * inactivity timer.
 */
package com.zbar.lib;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zbar.lib.camera.CameraManager;
import com.zbar.lib.decode.CaptureHandler;
import com.zbar.lib.decode.InactivityTimer;

import java.io.IOException;

/**
 * 二维码扫描界面：相机预览，扫描框内的区域交给解码线程，解码成功后以 RESULT_OK 返回，
 * Intent extra "result" 为二维码文本。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /** The shown scan screen, for CameraManager's toasts. */
    public static CaptureActivity instance;

    /**
     * Created by initCamera and set back to null in onPause, so it is null whenever the camera is
     * not running. getHandler passes that null on to callers.
     */
    private CaptureHandler handler;
    private InactivityTimer inactivityTimer;
    private FrameLayout container;
    private SurfaceView surfaceView;
    private View cropLayout;
    private TextView lightButton;
    /**
     * True from surfaceCreated until surfaceDestroyed. onResume reads it to choose between opening
     * the camera now and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * Holds what openFlashlight reported, not what was asked for. onPause clears it together with
     * the button label because the camera driver is closed there.
     */
    private boolean flashOn;

    /**
     * Crop rectangle in pixels of the decoded portrait frame, not of the screen. computeCrop
     * refreshes all four fields each time the camera opens.
     */
    private int cropX;
    private int cropY;
    private int cropWidth;
    private int cropHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static reference is set on every create. onDestroy clears it only if it still points
        // here, so a newer scan screen is never wiped by an older one.
        instance = this;
        // Portrait is locked because computeCrop maps the box onto a frame whose width and height
        // are the camera's swapped.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(buildContentView());
        // The camera manager must be set up before onResume or initCamera call getInstance().
        CameraManager.init(getApplication());
        inactivityTimer = new InactivityTimer(this);
    }

    /**
     * Child order sets drawing order: the preview is added first, so the box, hint and button are
     * drawn over it. Tests that walk the views also rely on the preview being the first child.
     */
    private View buildContentView() {
        container = new FrameLayout(this);
        container.setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(this);
        container.addView(surfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Square scan box, 70% of the screen's narrow side, in the middle.
        int side = (int) (Math.min(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels) * 0.7f);
        // The box is drawn only as a 2 dp green border with a transparent inside, so the preview
        // shows through it. For example, a 1080 x 1920 screen gives a side of (int)(1080 * 0.7) =
        // 756 px.
        GradientDrawable frame = new GradientDrawable();
        frame.setColor(Color.TRANSPARENT);
        frame.setStroke(dp(2), Color.GREEN);
        cropLayout = new View(this);
        cropLayout.setBackground(frame);
        container.addView(cropLayout, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));

        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        hintParams.topMargin = dp(64);
        container.addView(hint, hintParams);

        lightButton = new TextView(this);
        lightButton.setText("打开闪光灯");
        lightButton.setTextColor(Color.WHITE);
        lightButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        lightButton.setPadding(dp(16), dp(8), dp(16), dp(8));
        FrameLayout.LayoutParams lightParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lightParams.bottomMargin = dp(48);
        container.addView(lightButton, lightParams);
        lightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFlashlight();
            }
        });
        return container;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. At density 2.75, dp(2) =
     * (int)(5.5 + 0.5) = 6.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * On switching on, the flag takes openFlashlight's return value, so a failed attempt leaves
     * the flag false and the label still offers to switch on.
     */
    private void toggleFlashlight() {
        if (flashOn) {
            CameraManager.getInstance().closeFlashlight();
            flashOn = false;
        } else {
            flashOn = CameraManager.getInstance().openFlashlight();
        }
        lightButton.setText(flashOn ? "关闭闪光灯" : "打开闪光灯");
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // The surface survived the pause, so the camera can open at once. Otherwise the camera
        // opens when the surface is created.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            // Registering again on a later resume is harmless: surfaceCreated only opens the
            // camera when hasSurface is still false.
            surfaceHolder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is stopped and dropped before the camera driver closes. The next
        // initCamera builds a new one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        flashOn = false;
        lightButton.setText("打开闪光灯");
        CameraManager.getInstance().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // Stops the inactivity timer so its finish task cannot fire after the screen is gone.
        inactivityTimer.shutdown();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * If opening fails, the method shows a toast and returns early. The handler then stays null
     * and the crop keeps its old values, so no decoding starts.
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException e) {
            // No camera, or it is in use / not permitted.
            Toast.makeText(this, "打开相机失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // The crop needs the preview resolution, and that is known only after openDriver has run.
        computeCrop();
        // An existing handler is kept, so calling initCamera twice does not start a second decode
        // loop.
        if (handler == null) {
            handler = new CaptureHandler(this);
        }
    }

    /**
     * Maps the scan box from screen coordinates to the decoded frame. DecodeHandler turns the frame
     * to portrait, so its width is the camera's preview height and its height the preview width.
     * Before layout the whole frame is used.
     */
    private void computeCrop() {
        // The resolution is in the camera's landscape orientation (x = width). It is swapped below
        // to match the portrait frame.
        Point resolution = CameraManager.getInstance().getCameraResolution();
        int frameWidth = resolution.y;
        int frameHeight = resolution.x;
        int containerWidth = container.getWidth();
        int containerHeight = container.getHeight();
        // The views have not been laid out yet, so their sizes are 0 and cannot be scaled. The
        // whole frame is used instead.
        if (containerWidth == 0 || containerHeight == 0 || cropLayout.getWidth() == 0) {
            cropX = 0;
            cropY = 0;
            cropWidth = frameWidth;
            cropHeight = frameHeight;
            return;
        }
        // Multiplying before dividing keeps precision, and integer division truncates. Example: a
        // 1280 x 720 preview gives a 720 x 1280 frame. On a 1080 x 1920 container, a 756 px box at
        // left 162 and top 582 maps to cropX 108, cropY 388 (582*1280/1920) and a 504 x 504 crop.
        cropX = cropLayout.getLeft() * frameWidth / containerWidth;
        cropY = cropLayout.getTop() * frameHeight / containerHeight;
        cropWidth = cropLayout.getWidth() * frameWidth / containerWidth;
        cropHeight = cropLayout.getHeight() * frameHeight / containerHeight;
    }

    /**
     * Returns null before the camera opens, after a failed open and after onPause.
     */
    public Handler getHandler() {
        return handler;
    }

    public int getCropX() {
        return cropX;
    }

    public int getCropY() {
        return cropY;
    }

    public int getCropWidth() {
        return cropWidth;
    }

    public int getCropHeight() {
        return cropHeight;
    }

    /**
     * A code was read: hand its text back to the caller as extra "result".
     */
    public void onDecodeSucceeded(String result) {
        Intent data = new Intent();
        data.putExtra("result", result);
        // setResult has to come before finish() for the result to reach the caller.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guards against a second surface callback opening the camera again while it is already
        // up.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The next onResume will now wait for surfaceCreated instead of opening the camera itself.
        hasSurface = false;
    }
}
