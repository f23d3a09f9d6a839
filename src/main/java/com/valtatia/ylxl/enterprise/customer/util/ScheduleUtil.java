package com.valtatia.ylxl.enterprise.customer.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.valtatia.ylxl.enterprise.customer.broad.TimedTaskBroadcastReceiver;

/**
 * 定时任务. Written from its callers (BootLaunchBroadcastReceiver, TimedTaskBroadcastReceiver):
 * startTimedTask arms a daily alarm that fires TimedTaskBroadcastReceiver, which hands each firing
 * to runTimedTask. The tree says nothing more about the task, so a run is only logged.
 */
public class ScheduleUtil {

    public static void startTimedTask(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, TimedTaskBroadcastReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public static void runTimedTask(Context context, Intent intent) {
        Logger.logInfo("------定时任务---------");
    }
}
