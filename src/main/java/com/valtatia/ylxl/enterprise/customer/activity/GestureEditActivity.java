/*
 * Lets the user set a gesture-unlock pattern by drawing it twice. The first drawing of at least
 * three characters is stored in firstPattern and shown on lockIndicator. The second drawing must
 * equal it, after which the pattern is saved to database, the gesture lock is switched on and the
 * screen closes. A mismatch shows a shaking tip and keeps firstPattern for another try. The reset
 * view returns to the first step.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;
import com.valtatia.ylxl.enterprise.customer.widget.GestureDrawView;
import com.valtatia.ylxl.enterprise.customer.widget.GestureLockIndicator;
import com.valtatia.ylxl.enterprise.customer.widget.GestureLockView;

/**
 * 设置手势图案
 * @see com.valtatia.ylxl.enterprise.customer.activity.GesturePasswordActivity
 */
public class GestureEditActivity extends BaseActivity {
    private FrameLayout gestureContainer;
    private GestureLockView gestureView;
    private GestureLockIndicator lockIndicator;
    private TextView resetView;
    private TextView tipView;
    /**
     * Stays true until the first valid pattern is accepted. The reset view sets it back, so the
     * next valid drawing replaces firstPattern.
     */
    private boolean firstInput = true;
    private String firstPattern = null;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_gesture_edit);
        resetView = (TextView) findViewById(R.id.text_reset);
        resetView.setClickable(false);
        lockIndicator = (GestureLockIndicator) findViewById(R.id.lock_indicator);
        tipView = (TextView) findViewById(R.id.text_tip);
        gestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
    }

    @Override
    protected void bindListeners() {
        // Unlike the verify screen, this view is given false and an empty string, and only
        // onComplete does any work here.
        gestureView = new GestureLockView(this, false, "", new GestureDrawView.OnGestureListener() {
            @Override
            public void onComplete(String pattern) {
                // Patterns shorter than three characters are rejected. For example, a
                // two-character pattern shows the tip and clears the view without changing
                // firstInput or firstPattern.
                if(!TextUtils.isEmpty(pattern) && pattern.length() >= 3) {
                    if(firstInput) {
                        firstPattern = pattern;
                        showPattern(pattern);
                        gestureView.resetAfterDelay(0);
                        // The reset view becomes usable only once a first pattern exists;
                        // initViews makes it non-clickable.
                        resetView.setClickable(true);
                        resetView.setText(getString(R.string.reset_gesture_password));
                    } else {
                        // Compares this drawing with the first one. On a match, the pattern and
                        // the open flag are stored before finish closes the screen.
                        if(pattern.equals(firstPattern)){
                            ToastUtil.showResource(GestureEditActivity.this, R.string.setting_success);
                            gestureView.resetAfterDelay(0);
                            database.setGesturePassword(pattern);
                            database.setGesturePwdOpen(true);
                            finish();
                        } else {
                            tipView.setText(Html.fromHtml("<font color='#c70c1e'>与上一次绘制不一致，请重新绘制</font>"));
                            Animation shake = AnimationUtils.loadAnimation(GestureEditActivity.this, R.anim.shake);
                            tipView.startAnimation(shake);
                            // The 1300 ms delay keeps the mismatching drawing visible while the
                            // tip shakes.
                            gestureView.resetAfterDelay(1300);
                        }
                    }
                    // This is reached after both a first drawing and a mismatching second drawing,
                    // so later attempts keep comparing against the same firstPattern.
                    firstInput = false;
                } else {
                    tipView.setText(Html.fromHtml("<font color='#c70c1e'>最少链接3个点, 请重新输入</font>"));
                    gestureView.resetAfterDelay(0);
                }
            }
            @Override
            public void onCorrect() {}
            @Override
            public void onWrong() {}
        });
        gestureView.setParentView(gestureContainer);
        // Clears the indicator so that no path shows before the first drawing.
        showPattern("");
    }

    @Override
    protected void initData() {
        resetView.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.text_reset:
                // Returns to step one. firstPattern keeps its old value, but the next valid
                // drawing overwrites it.
                firstInput = true;
                showPattern("");
                tipView.setText(getString(R.string.set_gesture_pattern));
                break;
            default:
                break;
        }
    }

    private void showPattern(String pattern) {
        lockIndicator.setPath(pattern);
    }
}
