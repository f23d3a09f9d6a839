/*
 * The Matrix shared by the gesture listener, fitPicture and clip is the one state that ties
 * showing and cutting together: whatever the user dragged or pinched is exactly what clip redraws.
 * initViews builds the layout in code, bindListeners wires the buttons and gestures onto those
 * views, and initData loads the picture or leaves at once.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valtatia.ylxl.enterprise.customer.widget.ClipView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import glong.util.UriUtils;

/**
 * Crops a square head picture. The picture named by the intent's data Uri can be dragged and
 * pinched under the round hole of a ClipView; "确定" cuts the square around the hole
 * (ClipView.getClipRect), scales it to the "side_length" extra (pixels) and returns RESULT_OK with
 * the Uri of the saved JPEG as data. "取消" or a picture that cannot be read returns RESULT_CANCELED.
 */
public class ClipHeaderActivity extends BaseActivity {

    private ImageView imageView;
    private ClipView clipView;
    private Button cancelButton;
    private Button okButton;
    /**
     * Maps picture pixels to view pixels; changed by fitPicture, the pinch and the drag, and
     * reused unchanged by clip.
     */
    private final Matrix matrix = new Matrix();
    private Bitmap bitmap;
    private int sideLength;

    private ScaleGestureDetector scaleDetector;
    private float lastX;
    private float lastY;

    @Override
    protected void initViews() {
        // Without the extra the saved square is 200 by 200 pixels.
        sideLength = getIntent().getIntExtra("side_length", 200);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        clipView = new ClipView(this);
        root.addView(clipView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        cancelButton = new Button(this);
        cancelButton.setText("取消");
        okButton = new Button(this);
        okButton.setText("确定");
        bar.addView(cancelButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(okButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    @Override
    protected void bindListeners() {
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        // Each pinch step scales the existing matrix about the fingers' midpoint, so zooming
        // builds on earlier moves instead of resetting them.
        scaleDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
        // The picture moves under the ClipView, which lies on top and gets the touches first.
        clipView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the detector first, so a pinch is recognised even when it
                // starts as a one-finger touch.
                scaleDetector.onTouchEvent(event);
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Dragging is ignored while two fingers are down, so a pinch does not also
                        // shift the picture.
                        if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                            matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                            imageView.setImageMatrix(matrix);
                        }
                        // The last position is updated even when no drag was applied, so the first
                        // move after a pinch does not jump by the distance the fingers travelled.
                        lastX = event.getX();
                        lastY = event.getY();
                        break;
                }
                // Consuming the event, ACTION_DOWN included, is what keeps the following move
                // events coming to this listener.
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        Uri uri = getIntent().getData();
        String path = uri == null ? null : UriUtils.getPath(this, uri);
        bitmap = path == null ? null : decode(path);
        if (bitmap == null) {
            showToast("无法读取图片");
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
        // Posted because the view has no size until it has been laid out; fitPicture needs its
        // width and height.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                fitPicture();
            }
        });
    }

    /**
     * Scales the picture so that it covers the width of the screen and centres it.
     */
    private void fitPicture() {
        int w = imageView.getWidth();
        int h = imageView.getHeight();
        // Before layout the size is zero, and scaling by it would shrink the picture to nothing.
        if (w == 0 || h == 0) {
            return;
        }
        // A 2160 by 1440 picture in a 1080 by 1920 view gets scale 0.5, so it shows 720 high and
        // moves down by (1920 - 720) / 2 = 600.
        float scale = (float) w / bitmap.getWidth();
        matrix.setScale(scale, scale);
        matrix.postTranslate(0, (h - bitmap.getHeight() * scale) / 2);
        imageView.setImageMatrix(matrix);
    }

    /**
     * Decodes the file at no more than twice the screen width, to keep the bitmap small.
     */
    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the picture's size, so the full image is not loaded before the
        // sample size is known.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Math.max keeps the limit above zero if the screen width reads as 0.
        int limit = Math.max(getScreenWidth(), 1) * 2;
        options.inSampleSize = 1;
        // The sample size doubles only while the halved width would still reach the limit: a
        // 9000-pixel-wide file on a 1080-wide screen (limit 2160) goes 1, 2, 4 and is decoded 2250
        // wide.
        while (options.outWidth / (options.inSampleSize * 2) >= limit) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    protected void onClickEvent(View v) {
        if (v == cancelButton) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (v == okButton) {
            Uri result = clip();
            // On a failed save the screen stays open, so the user can press 确定 again.
            if (result == null) {
                showToast("保存图片失败");
                return;
            }
            Intent data = new Intent();
            data.setData(result);
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Draws the picture as it is shown, cut to the ClipView's square, into a sideLength square
     * and saves it as JPEG in the cache folder. Null if it cannot be saved.
     */
    private Uri clip() {
        Rect rect = clipView.getClipRect();
        // An empty clip rectangle is replaced by a square as wide as the view, from its top-left
        // corner.
        if (rect.width() <= 0 || rect.height() <= 0) {
            rect = new Rect(0, 0, imageView.getWidth(), imageView.getWidth());
        }
        Bitmap crop = Bitmap.createBitmap(sideLength, sideLength, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(crop);
        // Parts of the square that the picture does not cover come out white.
        canvas.drawColor(Color.WHITE);
        // Only the width sets the scale, as the cut is a square; a 600-wide rectangle into a 200
        // square gives 1/3.
        float scale = (float) sideLength / Math.max(rect.width(), 1);
        canvas.scale(scale, scale);
        // The canvas steps apply in reverse: a picture pixel is first placed by matrix as it is
        // shown, then shifted so the rectangle's corner is at the origin, then scaled; with the
        // rectangle's left at 100, view x 400 lands at (400 - 100) / 3 = 100.
        canvas.translate(-rect.left, -rect.top);
        canvas.concat(matrix);
        canvas.drawBitmap(bitmap, 0, 0, null);

        // Every save writes the same file name, so a new cut replaces the last one.
        File file = new File(getCacheDir(), "clip_header.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            crop.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return Uri.fromFile(file);
        } catch (IOException e) {
            return null;
        } finally {
            // The cut bitmap is freed whether or not the save worked; the file keeps the result.
            crop.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
