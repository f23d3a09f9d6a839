/*
 * Shows a dialog without a title and with three text rows. The first row starts a camera activity
 * and the second a gallery activity, each for a result on the host activity; the third only
 * dismisses. The host must pass its onActivityResult values to isPickResult and getPickedPath on
 * the same dialog instance, because the camera's output file is kept in a field set at click time.
 * For the gallery, the path comes from the returned URI through UriUtils.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import glong.util.UriUtils;

/**
 * Asks whether to take a photo or pick one from the gallery, starts that activity for a result,
 * and turns the result into a file path. The view is built in code. The chat screen calls
 * isPickResult/getPickedPath, the profile screen isPhotoResult/resolvePath; they are the same.
 */
public class ImagePickerDialog extends Dialog implements View.OnClickListener {
    /**
     * The host's onActivityResult request codes are matched against these, so they must not clash
     * with the host's own codes.
     */
    private static final int REQUEST_CAMERA = 0x3a01;
    private static final int REQUEST_GALLERY = 0x3a02;

    private final Activity activity;
    private final TextView cameraView;
    private final TextView galleryView;
    /**
     * Set on each camera click and read back in getPickedPath; it is null until the camera has
     * been chosen.
     */
    private File photoFile;

    public ImagePickerDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        cameraView = addItem(content, "拍照");
        galleryView = addItem(content, "从相册选择");
        addItem(content, "取消");
        setContentView(content);
        setCanceledOnTouchOutside(true);
    }

    private TextView addItem(LinearLayout content, String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.parseColor("#333333"));
        item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int height = (int) (50 * getContext().getResources().getDisplayMetrics().density);
        item.setOnClickListener(this);
        content.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        return item;
    }

    @Override
    public void onClick(View v) {
        // Every row, cancel included, closes the dialog first; cancel has no further branch.
        dismiss();
        if (v == cameraView) {
            // Falls back to the internal cache when external storage is not available.
            File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
            // A millisecond timestamp in the name gives each shot its own file.
            photoFile = new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", photoFile)
                    : Uri.fromFile(photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write the picture into the provider URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } else if (v == galleryView) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_GALLERY);
        }
    }

    /** True for a successful result of the camera or gallery request started here. */
    public static boolean isPickResult(int requestCode, int resultCode) {
        return Activity.RESULT_OK == resultCode && (REQUEST_CAMERA == requestCode || REQUEST_GALLERY == requestCode);
    }

    public static boolean isPhotoResult(int requestCode, int resultCode) {
        return isPickResult(requestCode, resultCode);
    }

    /** The picture's file path, or null when there is none. */
    public String getPickedPath(int requestCode, int resultCode, Intent data) {
        if (!isPickResult(requestCode, resultCode)) {
            return null;
        }
        if (REQUEST_CAMERA == requestCode) {
            // With EXTRA_OUTPUT the picture is written to photoFile, so data is not looked at.
            return photoFile != null ? photoFile.getAbsolutePath() : null;
        }
        // For a gallery result, UriUtils turns the chosen item's URI into a path; a missing intent
        // or URI gives null.
        return data != null && data.getData() != null ? UriUtils.getPath(activity, data.getData()) : null;
    }

    public String resolvePath(int requestCode, int resultCode, Intent data) {
        return getPickedPath(requestCode, resultCode, data);
    }

    /** Closes the dialog when its screen goes away. */
    public void release() {
        dismiss();
    }
}
