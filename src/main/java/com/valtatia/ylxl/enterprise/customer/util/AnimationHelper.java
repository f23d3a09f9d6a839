package com.valtatia.ylxl.enterprise.customer.util;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Ready-made animations for panels that appear on screen.
 */
public class AnimationHelper {

    private static final long DURATION = 300L;

    /** Slides the view up from its own height below into place. */
    public static Animation createSlideUpAnimation() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        return animation;
    }

    /** Fades the view in. */
    public static Animation createShowAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION);
        return animation;
    }
}
