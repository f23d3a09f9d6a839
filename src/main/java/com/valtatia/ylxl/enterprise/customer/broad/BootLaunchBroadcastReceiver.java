/*
 * When the device finishes booting, logs the event and asks ScheduleUtil to start its timed task,
 * so scheduling resumes after a restart without the app being opened.
 */
package com.valtatia.ylxl.enterprise.customer.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.ScheduleUtil;

/**
 * 开机广播接收器
 */
public class BootLaunchBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logInfo("------开机---------");
        ScheduleUtil.startTimedTask(context);
    }
}
