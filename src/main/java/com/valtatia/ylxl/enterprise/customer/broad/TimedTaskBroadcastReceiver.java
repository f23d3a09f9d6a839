/*
 * Forwards every broadcast it receives to ScheduleUtil.runTimedTask, passing its context and
 * intent unchanged.
 */
package com.valtatia.ylxl.enterprise.customer.broad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valtatia.ylxl.enterprise.customer.util.ScheduleUtil;

public class TimedTaskBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ScheduleUtil.runTimedTask(context, intent);
    }

}
