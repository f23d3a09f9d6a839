/*
 * Contract for a course video player: attach binds it to an activity's FrameLayout and a
 * WeiCourseVideoBean, and the other methods start, pause, resume, show or hide, handle back
 * presses for, and release it.
 */
package com.valtatia.ylxl.enterprise.customer.helper;

import android.widget.FrameLayout;

import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseVideoBean;

public interface CourseVideoPlayer2 {
    void attach(BaseActivity activity, FrameLayout container, WeiCourseVideoBean bean);

    void setShown(boolean shown);

    boolean start();

    void pause();

    void resume();

    void release();

    boolean backPress();
}
