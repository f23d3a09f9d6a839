/*
 * A load-more footer for the swipe-to-load layout that switches its text, spinner and success icon
 * as the layout calls it. While pulling, it tells the user whether releasing would start loading.
 * During loading it shows a spinner. On completion it shows a success icon, which onPrepare and
 * onReset hide again.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;

public class CustomerFooterView extends com.aspsine.swipetoloadlayout.SwipeLoadMoreFooterLayout {

    private TextView loadMoreText;
    private ImageView successIcon;
    private ProgressBar progressBar;
    /**
     * The pull distance, in pixels, at which the prompt changes from pull-up to release.
     */
    private int triggerDistance = getResources().getDimensionPixelOffset(R.dimen.dp80);


    public CustomerFooterView(Context context) {
        this(context, null);
    }

    public CustomerFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomerFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The children are looked up after inflation. The callbacks below rely on these ids
        // existing in the footer's layout.
        loadMoreText = (TextView) findViewById(R.id.tvLoadMore);
        successIcon = (ImageView) findViewById(R.id.ivSuccess);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    @Override
    public void onPrepare() {
        successIcon.setVisibility(GONE);
    }

    @Override
    public void onMove(int mode, boolean triggered, boolean active) {
        // The text changes only while loading has not been triggered. The offset is negated before
        // comparing: with a trigger distance of 160 px, a mode of -200 gives 200 ≥ 160 and shows
        // the release-to-load prompt.
        if (!triggered) {
            successIcon.setVisibility(GONE);
            progressBar.setVisibility(GONE);
            if (-mode >= triggerDistance) {
                loadMoreText.setText("松开加载");
            } else {
                loadMoreText.setText("上拉加载");
            }
        }
    }

    @Override
    public void onLoadMore() {
        // Shows the loading text with the spinner until onComplete hides it.
        loadMoreText.setText("正在加载");
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRelease() {
        //do nothing
    }

    @Override
    public void onComplete() {
        progressBar.setVisibility(View.GONE);
        // Replaces the spinner with the success icon and the loaded message.
        loadMoreText.setText("加载成功");
        successIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onReset() {
        successIcon.setVisibility(GONE);
    }

}
