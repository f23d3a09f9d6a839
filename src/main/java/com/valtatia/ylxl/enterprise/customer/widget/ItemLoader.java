package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;

import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.request2.SaveCourseStatisticsRequest;

/**
 * 自定义加载器
 *
 */
public class ItemLoader extends a.a.i {

    public ItemLoader(Context context) {
        super(context);
    }

    @Override
    public void d() {
        super.d();

        AppPreferences dataStore = AppPreferences.getInstance();
        // The cast throws ClassCastException unless o[1] holds a Long. The request is sent after
        // super.d() has returned.
        SaveCourseStatisticsRequest saveCourseStatisticsRequest = new SaveCourseStatisticsRequest(dataStore.getUserId(), (Long) o[1]);
        saveCourseStatisticsRequest.execute();
    }

    @Override
    public void x() {
        // c is set to 0 before super.x() runs.
        c = 0;
        super.x();
    }
}
