/*
 * Puts an ItemLoader video view into the caller's frame as a CourseVideoPlayer2, shows the course
 * thumbnail on attach, and plays the course url on start. attach must run before the view-based
 * methods, because they use the view and course it stores. release drops those references, after
 * which setShown returns early and start returns false.
 */
package com.valtatia.ylxl.enterprise.customer.helper;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseVideoBean;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.widget.ItemLoader;

import cn.jzvd.JZVideoPlayer;

public class WeiCourseVideoHelper implements CourseVideoPlayer2 {

    private BaseActivity activity;
    private WeiCourseVideoBean course;
    private ItemLoader videoView;
    private boolean paused=false;

    @Override
    public void attach(BaseActivity activity, FrameLayout parent, WeiCourseVideoBean course) {
        this.activity = activity;
        this.course = course;
        videoView = new ItemLoader(activity);
        parent.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        ImageLoaderManager manager = ImageLoaderManager.getInstance(activity);
        manager.getImageLoader().displayImage(course.course.imgPath, videoView.thumbImageView);
    }

    @Override
    public boolean start() {
        // Returns false when there is no course or its url is empty, so the caller can tell that
        // nothing started.
        if (course != null && !TextUtils.isEmpty(course.course.url)) {
            videoView.setUp(course.course.url, 0, "", course.course.id);
            videoView.startVideo();
            return true;
        }
        return false;
    }

    @Override
    public void setShown(boolean shown) {
        if (videoView == null) {
            return;
        }
        if (shown) {
            videoView.setVisibility(View.VISIBLE);
        } else {
            // While this view is the current player, its own start button is clicked to toggle
            // playback before the view is hidden.
            if (videoView.isCurrentPlay()) {
                videoView.startButton.performClick();
            }
            videoView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean backPress() {
        // Hands back the player library's static back handling result unchanged.
        return JZVideoPlayer.backPress();
    }
    @Override
    public void pause() {
        paused=true;
        // Releases all videos held by the player library, not just this one; resume only clears
        // the flag and does not restart playback.
        JZVideoPlayer.releaseAllVideos();
    }
    @Override
    public void resume() {
        paused=false;
    }

    @Override
    public void release() {
        videoView = null;
        course = null;
        activity = null;
    }


}
