package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;

import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.request2.SaveCourseStatisticsRequest;

/**
 * 自定义加载器
 *
 */
public class ItemLoader extends cn.jzvd.JZVideoPlayerStandard {

    public ItemLoader(Context context) {
        super(context);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();

        AppPreferences dataStore = AppPreferences.getInstance();
        // The cast throws ClassCastException unless objects[1] holds a Long. The request is sent after
        // super.onPrepared() has returned.
        SaveCourseStatisticsRequest saveCourseStatisticsRequest = new SaveCourseStatisticsRequest(dataStore.getUserId(), (Long) objects[1]);
        saveCourseStatisticsRequest.enqueue();
    }

    @Override
    public void startWindowFullscreen() {
        // FULLSCREEN_ORIENTATION is set to 0 before super.startWindowFullscreen() runs.
        FULLSCREEN_ORIENTATION = 0;
        super.startWindowFullscreen();
    }
}
