/*
 * Shows the first-launch guide: four full-screen images in a ViewPager, with a circle indicator
 * bound to it. The enter button fades in only on the last page and is hidden again when the user
 * pages away. Tapping it records first entry and the current version code in AppPreferences, opens
 * LoginActivity and closes the guide. The guide flag in database is set as soon as the views are
 * built.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.adapter.GuidePageAdapter;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.circlenavigator.ScaleCircleNavigator;

/**
 * 引导页
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Page order and page count come from this array; the indicator's circle count and the
     * last-page check in onPageSelected both use its length.
     */
    private int[] guideImages = new int[]{R.drawable.guide1, R.drawable.guide2,
            R.drawable.guide3, R.drawable.guide4};
    private GuidePageAdapter pageAdapter;
    private ArrayList<ImageView> pageViews;
    private ViewPager pager;
    private MagicIndicator indicator;
    private boolean userScrolling;
    private Button enterButton;

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_guide);
        pager = (ViewPager) findViewById(R.id.guide_pager);
        enterButton = (Button) findViewById(R.id.bt_enter);
        indicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        // Set when the screen is created, before the user reaches the last page or taps enter.
        database.setPutGuide(true);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        pageViews = new ArrayList<ImageView>();
        // Creates one ImageView per image, drawing the image as the view's background.
        for (int i = 0; i < guideImages.length; ++i) {
            ImageView v = new ImageView(this);
            v.setScaleType(ImageView.ScaleType.FIT_CENTER);
            v.setBackgroundResource(guideImages[i]);
            pageViews.add(v);
        }
        pageAdapter = new GuidePageAdapter(this, pageViews);
        pager.setAdapter(pageAdapter);
        pager.addOnPageChangeListener(this);
        enterButton.setOnClickListener(this);
        // The clickable flag also serves as the button's shown or hidden state, which
        // onPageSelected tests.
        enterButton.setClickable(false);
        initIndicator();
    }

    // 初始化指示器
    private void initIndicator() {
        MagicIndicator magicIndicator = indicator;
        ScaleCircleNavigator circleNavigator = new ScaleCircleNavigator(this);
        circleNavigator.setCircleCount(guideImages.length);
        circleNavigator.setNormalCircleColor(Color.LTGRAY);
        circleNavigator.setSelectedCircleColor(Color.WHITE);
        magicIndicator.setNavigator(circleNavigator);
        // ViewPagerHelper.bind keeps the selected circle in step with the pager's current page.
        ViewPagerHelper.bind(magicIndicator, pager);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.bt_enter:
                AppPreferences.getInstance().setFirstEnter(true);
                // Stores the app's version code alongside the first-enter flag.
                AppPreferences.getInstance().setLocalVersion(MyApplication.getInstance().getVersionCode());
                LoginActivity.start(this);
                finish();
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        // With four images, the button shows when page 3 is selected. The clickable check stops
        // the fade-in from replaying if page 3 is selected again.
        if (i == guideImages.length - 1 && !enterButton.isClickable()) {
            enterButton.setVisibility(View.VISIBLE);
            // Cancels any fade that is still running before a new one starts on the button.
            Animation anim = enterButton.getAnimation();
            if (anim != null) {
                anim.cancel();
            }
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(500);
            // fillAfter keeps the final alpha once the 500 ms linear fade ends.
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            enterButton.startAnimation(alphaAnimation);
            enterButton.setClickable(true);
        } else if(enterButton.isClickable()) {
            enterButton.setVisibility(View.GONE);
            enterButton.setClickable(false);
            Animation anim = enterButton.getAnimation();
            if (anim != null) {
                anim.cancel();
            }
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(500);
            alphaAnimation.setFillAfter(true);
            alphaAnimation.setInterpolator(new LinearInterpolator());
            enterButton.startAnimation(alphaAnimation);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                userScrolling = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                userScrolling = true;
                break;
            default:
                break;
        }
    }
}
