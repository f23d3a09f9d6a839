/*
 * Pull-to-refresh header that switches between an arrow, a progress bar and a success icon, each
 * with a status label, as the parent refresh layout calls its callbacks. onMove drives the pull
 * phase and flips the arrow with a rotate animation once the drag passes an 80dp threshold.
 * onRefresh, onComplete and onReset then show the refreshing, finished and idle states.
 * arrowFlipped is the only state kept between calls, and it stops each rotation from restarting on
 * every move event.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;

public class CustomerHeaderView extends com.aspsine.swipetoloadlayout.SwipeRefreshHeaderLayout {

    private TextView refreshText;
    private ImageView arrowView;
    private ImageView successView;
    private ProgressBar progressBar;

    /**
     * True after the rotate-up animation has started; onComplete and onReset clear it so the next
     * pull starts from the down-pointing arrow.
     */
    private boolean arrowFlipped = false;
    /**
     * Read from a dimension resource at construction, so it is in pixels, the same unit as y in
     * onMove.
     */
    private final int pullThreshold = getResources().getDimensionPixelOffset(R.dimen.dp80);

    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;

    public CustomerHeaderView(Context context) {
        this(context, null);
    }

    public CustomerHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rotateUpAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_up);
        rotateDownAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_down);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // These views exist only after inflation, so every callback below depends on this having
        // run and on the layout containing all four ids.
        refreshText = (TextView) findViewById(R.id.tvRefresh);
        arrowView = (ImageView) findViewById(R.id.ivArrow);
        successView = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onRefresh() {
        successView.setVisibility(GONE);
        // Clearing the animation stops a running flip before the arrow is hidden.
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        refreshText.setText("刷新中");
    }

    @Override
    public void onPrepare() {
        Log.d("TwitterRefreshHeader", "onPrepare()");
    }

    @Override
    public void onMove(int y, boolean isComplete, boolean automatic) {

        // Moves reported after completion are ignored, so the success icon and text stay visible
        // while the header scrolls back.
        if (!isComplete) {
            arrowView.setVisibility(VISIBLE);
            progressBar.setVisibility(GONE);
            successView.setVisibility(GONE);
            // The arrow flips only when the drag crosses the threshold. Example: with a threshold
            // of 240px, y = 250 starts rotate-up, and later moves to 260 or 300 change nothing
            // because arrowFlipped is already true. At exactly y == threshold neither branch runs,
            // so the text and arrow stay as they were.
            if (y > pullThreshold) {
                refreshText.setText("松开刷新");
                if (!arrowFlipped) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateUpAnimation);
                    arrowFlipped = true;
                }
            } else if (y < pullThreshold) {
                if (arrowFlipped) {
                    arrowView.clearAnimation();
                    arrowView.startAnimation(rotateDownAnimation);
                    arrowFlipped = false;
                }
                refreshText.setText("下拉刷新");
            }
        }
    }

    @Override
    public void onRelease() {
        Log.d("TwitterRefreshHeader", "onRelease()");
    }

    @Override
    public void onComplete() {
        arrowFlipped = false;
        successView.setVisibility(VISIBLE);
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
        refreshText.setText("刷新成功");
    }

    @Override
    public void onReset() {
        arrowFlipped = false;
        successView.setVisibility(GONE);
        arrowView.clearAnimation();
        arrowView.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }
}
