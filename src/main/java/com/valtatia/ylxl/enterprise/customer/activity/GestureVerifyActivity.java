/*
 * Asks a logged-in user to draw the saved gesture pattern before continuing. GestureLockView
 * receives the pattern from database and reports onCorrect or onWrong. A correct drawing closes
 * the screen. Five wrong drawings, or tapping the forgot view, clear the gesture settings, log the
 * user out and open LoginActivity. The logged-in user's mobile number is shown with its middle
 * digits masked.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.widget.GestureDrawView;
import com.valtatia.ylxl.enterprise.customer.widget.GestureLockView;

/**
 * 已经登录, 需要验证手势图案
 */
public class GestureVerifyActivity extends BaseActivity {
    private FrameLayout gestureContainer;
    private GestureLockView gestureView;
    private TextView phoneView;
    private TextView forgetView;
    private TextView tipView;
    /**
     * Decremented on each wrong drawing, and reaching 0 forces logout, so the user gets five
     * attempts in total.
     */
    private int remainingChances = 5;
    @Override
    protected void initViews() {
        setContentView(R.layout.activity_gesture_verify);
    }

    @Override
    protected void bindListeners() {
        phoneView = (TextView) findViewById(R.id.text_phone_number);
        tipView = (TextView) findViewById(R.id.text_tip);
        gestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
        forgetView = (TextView) findViewById(R.id.text_forget_gesture);
        String password = database.getGesturePassword();
        // Receives the saved pattern; on this screen only onCorrect and onWrong act, and
        // onComplete is left empty.
        gestureView = new GestureLockView(this, true, password,new GestureDrawView.OnGestureListener() {
            @Override
            public void onComplete(String pattern) {
            }

            @Override
            public void onCorrect() {
                gestureView.resetAfterDelay(0);
                finish();
            }

            @Override
            public void onWrong() {
                remainingChances--;
                // For example, after the first wrong drawing the count is 4 and the tip reports 4
                // tries left. After the fifth it is 0 and the user is logged out.
                if (remainingChances < 1) {
                    logoutToLogin();
                } else {
                    gestureView.resetAfterDelay(1300);
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(Html.fromHtml("<font color='#c70c1e'>密码错误,还可尝试" + remainingChances + "次</font>"));

                    Animation shake = AnimationUtils.loadAnimation(GestureVerifyActivity.this, R.anim.shake);
                    tipView.startAnimation(shake);
                }
            }
        });
        gestureView.setParentView(gestureContainer);
        // 显示手机
        phoneView.setText(maskPhone(database.getLoginUser().userInfo.mobile));
    }

    private void logoutToLogin() {
        // Clears the stored pattern and the open flag before logging out, so the gesture lock is
        // off after the next login.
        database.setGesturePassword(null);
        database.setGesturePwdOpen(false);
        MyApplication.getInstance().logout(false);
        LoginActivity.start(this);
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 屏蔽手机号码中间四位
     * @param phone 手机号码
     * @return 屏蔽后的号码, 号码不足11位时为空字符串
     */
    private String maskPhone(String phone) {
        // Keeps characters 0–2 and 7–10 only, so 13812345678 becomes 138****5678. Any characters
        // past the eleventh are dropped.
        if (!TextUtils.isEmpty(phone) && phone.length() >= 11) {
            return phone.subSequence(0, 3) + "****" + phone.subSequence(7, 11);
        }
        return "";
    }

    @Override
    protected void initData() {
        forgetView.setOnClickListener(this);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.text_forget_gesture:
                logoutToLogin();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 点击返回, 回到手机主界面
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN);
        // Opens the home screen rather than returning to the screen underneath this one.
        launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launcherIntent.addCategory(Intent.CATEGORY_HOME);
        startActivity(launcherIntent);
        super.onBackPressed();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls MyApplication.showGestureVerify every time this screen is destroyed, including
        // after a correct drawing.
        MyApplication.getInstance().showGestureVerify();
    }
}
