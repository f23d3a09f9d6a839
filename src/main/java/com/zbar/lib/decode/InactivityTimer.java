/*
 * Schedules an InactivityTask for the activity to run 300 seconds after construction or after the
 * latest rescheduleTimer call, on one daemon thread. Each reschedule cancels the pending task
 * first, so at most one is waiting at a time. shutdown cancels it and stops the executor. After
 * that rescheduleTimer must not be called, because the executor rejects new tasks.
 */
package com.zbar.lib.decode;

import android.app.Activity;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * 該类執行的工作是：如果应用程序保持空闲一段时间，就会执行关闭任务。
 * 
 */
public final class InactivityTimer {

    // 线程池
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new DaemonThreadFactory());
    private final Activity activity;
    // 关闭activity任务
    private ScheduledFuture<?> inactivityFuture = null;

    public InactivityTimer(Activity activity) {
        this.activity = activity;
        rescheduleTimer();
    }

    // 重新设置任务
    public void rescheduleTimer() {
        // 取消当前任务
        cancel();
        // 5分钟后执行任务
        inactivityFuture = executor.schedule(new InactivityTask(activity), 300L, TimeUnit.SECONDS);
    }

    // 取消任务
    private void cancel() {
        if (inactivityFuture != null) {
            // Passing true also interrupts the task if it has already started running.
            inactivityFuture.cancel(true);
            inactivityFuture = null;
        }
    }

    public void shutdown() {
        cancel();
        // Lets the task that is already running finish, but accepts no new ones.
        executor.shutdown();
    }

    private static final class DaemonThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable);
            // A daemon thread does not keep the process's JVM alive if shutdown is never called.
            thread.setDaemon(true);
            return thread;
        }

    }

}
