/*
 * Shows a full-screen camera screen built in code: a CameraSurfaceView preview with a
 * FaceOverlayView drawn over it, and a translucent bottom bar holding a capture button whose
 * normal and pressed images come from assets. onCreate builds and sizes the views, stores the
 * activity in the static instance field and wires the button to CaptureClickListener. onStart
 * reads the intent's parameter map, initializes SdkAuth and launches a DetectTask thread.
 * startPreview, the CameraCallback entry point, opens the camera through the CameraController
 * singleton with the preview's surface holder and the density measured in resizeViews, then
 * centres a 300 by 300 dp rectangle on the overlay.
 */
package com.beldetra.sdk.senseface;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.beldetra.sdk.senseface.widget.CameraSurfaceView;
import com.beldetra.sdk.util.ParamBundle;
import com.beldetra.sdk.util.ScreenUtil;
import com.beldetra.sdk.util.SdkAuth;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

@SuppressLint("NewApi")
public class CameraActivity extends Activity implements CameraCallback {
    CameraSurfaceView cameraPreview = null;
    ImageButton cameraButton;
    FaceOverlayView overlay = null;
    float density = -1.0f;
    int frameWidthDp = 300;
    int frameHeightDp = 300;
    Point previewSize = null;
    String faceType = "0";

    private ProgressDialog progressDialog = null;
    static CameraActivity instance = null;

    /**
     * Returns null, after logging, if the asset cannot be opened or read; BitmapFactory also
     * returns null for data it cannot decode.
     */
    private Bitmap loadBitmap(Context context, String filename) {
        AssetManager am = context.getAssets();
        Bitmap bitmap = null;
        InputStream is;

        try {
            is = am.open(filename);
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            Log.d("LeeWidget", "get bitmap failed");
        }

        return bitmap;
    }

    /**
     * Maps a screen coordinate into the camera frame using camera-to-screen ratios with the axes
     * crossed. Example: camera 1280x720 and screen 1080x1920 give scaleX 720/1080 ≈ 0.667 and
     * scaleY 1280/1920 ≈ 0.667, so (540, 960) becomes (360, 640); the int casts truncate.
     */
    private Point toScreenPoint(int x, int y) {
        Point screenRes = ScreenUtil.getScreenSize(this);
        Point cameraRes = CameraController.getInstance(this).getCameraResolution();

        // the camera's axes are swapped against the screen's
        float scaleX = (float)cameraRes.y / screenRes.x;
        float scaleY = (float)cameraRes.x / screenRes.y;

        return new Point((int)(scaleX * x), (int)(scaleY * y));
    }

    /**
     * Right and bottom are computed as left plus width and top plus height, so odd sizes keep
     * their exact extent. Example: screen 1080x1920 and a 600x600 request give (240, 660, 840,
     * 1260).
     */
    private Rect centeredRect(int width, int height) {
        Point screenSize = ScreenUtil.getScreenSize(this);
        int screenWidth = screenSize.x;
        int screenHeight = screenSize.y;

        Rect rect = new Rect(screenWidth / 2 - width / 2, screenHeight / 2 - height / 2,
                screenWidth / 2 - width / 2 + width, screenHeight / 2 - height / 2 + height);
        return rect;
    }

    /**
     * Needs createContentView to have run, since it rewrites the layout params of cameraPreview
     * and cameraButton.
     */
    private void resizeViews() {
        ViewGroup.LayoutParams params = cameraPreview.getLayoutParams();
        Point maxSize = ScreenUtil.getScreenSize(this);

        // The preview was added with 0 by 0 layout params, so this is what gives it the full
        // screen size.
        params.width = maxSize.x;
        params.height = maxSize.y;

        Log.i("EMOKITSDK", "screen: w = " + maxSize.x + " y = " + maxSize.y);

        // density stays -1 until this runs, and startPreview passes it to the camera, so this must
        // happen first.
        density = ScreenUtil.getDensity(this);

        cameraPreview.setLayoutParams(params);

        params = cameraButton.getLayoutParams();
        params.width = ScreenUtil.dp2px(this, 80);
        params.height = ScreenUtil.dp2px(this, 80);
        cameraButton.setLayoutParams(params);
    }

    public View createContentView(Context context) {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        RelativeLayout mainLayout = new RelativeLayout(context);
        mainLayout.setLayoutParams(params);


        // FrameLayout draws later children on top, so the overlay covers the preview.
        FrameLayout subLayout = new FrameLayout(context);
        subLayout.setLayoutParams(params);
        cameraPreview = new CameraSurfaceView(context, null);

        overlay = new FaceOverlayView(this, null);
        overlay.setLayoutParams(params);

        subLayout.addView(cameraPreview, 0, 0);
        subLayout.addView(overlay);

        cameraButton = new ImageButton(context);
        RelativeLayout buttonLayout = new RelativeLayout(this);
        RelativeLayout.LayoutParams rParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtil.dp2px(this, 75));
        rParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        buttonLayout.setLayoutParams(rParams);

        String color = "#b6b6b6";
        buttonLayout.setBackgroundColor(Color.parseColor(color));
        // Alpha on the bar also applies to its child, so the button is drawn at 65% opacity too.
        buttonLayout.setAlpha(0.65f);

        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        cameraButton.setLayoutParams(lp);
        cameraButton.setBackground(null);
        cameraButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        cameraButton.setClickable(true);

        BitmapDrawable normal = new BitmapDrawable(getResources(), loadBitmap(context, "camera_normal.png"));
        BitmapDrawable pressed = new BitmapDrawable(getResources(), loadBitmap(context, "camera_pressed.png"));

        StateListDrawable sldDrawable = new StateListDrawable();

        // A StateListDrawable uses the first entry whose states all match, so the pressed entry
        // must precede the enabled-only one, which would also match a pressed button; a disabled
        // button matches neither.
        sldDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, pressed);
        sldDrawable.addState(new int[]{android.R.attr.state_enabled}, normal);

        cameraButton.setImageDrawable(sldDrawable);
        buttonLayout.addView(cameraButton);

        mainLayout.addView(subLayout);
        mainLayout.addView(buttonLayout);

        return mainLayout;
    }

    @Override
    public void startPreview() {
        // Opening the camera needs the preview's SurfaceHolder and the density that resizeViews
        // stored.
        SurfaceHolder sh = cameraPreview.getSurfaceHolder();
        CameraController.getInstance(this).openCamera(this, sh, density);

        if (overlay != null) {
            int w = ScreenUtil.dp2px(this, frameWidthDp);
            int h = ScreenUtil.dp2px(this, frameHeightDp);

            Rect r = centeredRect(w, h);
            overlay.setCenterRect(r);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, which Android enforces by throwing
        // otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        View contentView = createContentView(this);
        setContentView(contentView);

        instance = this;
        // Runs after setContentView so the views it resizes already exist and are attached.
        resizeViews();

        cameraButton.setOnClickListener(new CaptureClickListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The extras are read on every start; faceType keeps its default "0" when no faceType
        // string is present.
        Bundle params = this.getIntent().getExtras();
        ParamBundle params_bundle = (ParamBundle) params.get("map");

        if (params.getString("faceType") != null) {
            faceType = params.getString("faceType");
        }

        Map<String, Object> param_map = params_bundle.getMap();
        SdkAuth.init((String) param_map.get("platform"),
                (String) param_map.get("user"), (String) param_map.get("password"));

        // Each onStart starts another thread running DetectTask with the parameter map, off the UI
        // thread.
        new Thread(new DetectTask(this, param_map)).start();
    }
}
