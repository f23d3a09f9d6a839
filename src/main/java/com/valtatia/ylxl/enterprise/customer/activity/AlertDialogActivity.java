/*
 * A dialog-styled activity that shows a message, and optionally a title, taken from its launch
 * intent. When confirmed it returns RESULT_OK along with the caller's position. The caller
 * supplies the extras msg, title, position, titleIsCancel and cancel; a missing string leaves the
 * layout's own text in place. On API 26 exactly, onCreate and setRequestedOrientation work
 * together so that a translucent or floating window never ends up with a fixed orientation.
 * onCreate resets the stored orientation by reflection before super.onCreate, and later
 * orientation requests are ignored. Any touch that reaches the activity closes it without a
 * result.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.util.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class AlertDialogActivity extends BaseActivity {

    private TextView titleView;
    private Button cancelButton;
    private int position;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //android 8.0 全屏透明activity 重置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // The reset has to happen before super.onCreate. The debug log runs only when both
            // reflection calls succeed.
            if (isTranslucentOrFloating() && resetScreenOrientation()) {
                Logger.logDebug("AlertDialogActivity","谷歌爸爸的8.0全屏透明activity方向的bug");
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        titleView = (TextView) findViewById(R.id.title);
        cancelButton = (Button) findViewById(R.id.btn_cancel);

        String msg = getIntent().getStringExtra("msg");
        String title = getIntent().getStringExtra("title");
        // Becomes -1 when the caller sends no position. ok sends it back unchanged.
        position = getIntent().getIntExtra("position",-1);
        boolean titleIsCancel = getIntent().getBooleanExtra(
                "titleIsCancel", false);
        boolean cancel = getIntent().getBooleanExtra(
                "cancel", false);
        if (msg != null) {
            ((TextView) findViewById(R.id.alert_message)).setText(msg);
        }

        if (title != null) {
            titleView.setText(title);
        }

        // titleIsCancel hides the title entirely, even when a title extra was given.
        if (titleIsCancel) {
            titleView.setVisibility(View.GONE);
        }
        if (cancel) {
            cancelButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        //android 8.0 全屏透明activity 不设置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            // On API 26 a translucent or floating window drops the request, so the orientation
            // stays as resetScreenOrientation left it.
            if (isTranslucentOrFloating()) {
                Logger.logDebug("AlertDialogActivity","谷歌爸爸的8.0全屏透明activity方向的bug");

            } else {
                super.setRequestedOrientation(requestedOrientation);
            }

        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * Writes SCREEN_ORIENTATION_UNSPECIFIED into the activity's private mActivityInfo by
     * reflection. Any failure, such as a missing field or denied access, prints the stack trace
     * and returns false.
     */
    protected boolean resetScreenOrientation() {
        try {
            Field activityInfoField = Activity.class.getDeclaredField("mActivityInfo");
            activityInfoField.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) activityInfoField.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            activityInfoField.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the internal Window styleable array, applies it to this activity's theme and passes
     * the result to the hidden static ActivityInfo.isTranslucentOrFloating. Any reflection failure
     * leaves the result false, so the window is then treated as opaque.
     */
    private boolean isTranslucentOrFloating(){
        boolean isTranslucentOrFloating = false;
        try {
            int [] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable").getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            try {
                Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                m.setAccessible(true);
                isTranslucentOrFloating = (boolean)m.invoke(null, ta);
                m.setAccessible(false);
            } finally {
                // Done in finally so the TypedArray is recycled even when the method lookup or the
                // invoke throws.
                ta.recycle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void ok(View v) {
        // Puts the position from the launch intent into the result, so the caller can tell which
        // item was confirmed.
        setResult(RESULT_OK,new Intent().putExtra("position",position));// 确定按钮事件
        finish();
    }

    public void cancel(View v) {
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the event and finishing on the first touch, ACTION_DOWN included, closes the
        // dialog with no result, the same as cancel.
        finish();
        return true;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onClickEvent(View v) {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData() {

    }
}
