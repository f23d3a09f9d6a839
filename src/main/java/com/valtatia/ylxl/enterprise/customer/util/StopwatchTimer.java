/*
 * A process-wide stopwatch on java.util.Timer. A repeating task adds 50 ms on each tick while the
 * watch is running and not paused, and all state is guarded by the instance's lock. start() only
 * schedules ticking and leaves running false, so counting begins after reset().
 * stopAndGetElapsed() halts counting but keeps the task, while stop() cancels it.
 */
package com.valtatia.ylxl.enterprise.customer.util;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 停表定时器
 */
public class StopwatchTimer extends Timer {

    /**
     * 定时器任务
     */
    private class TickTask extends TimerTask {
        @Override
        public void run() {
            synchronized (StopwatchTimer.this) {
                if (running && !paused) {
                    // Counts ticks rather than clock readings, so the value moves in 50 ms steps;
                    // for example, 20 ticks read as 1000.
                    elapsedMillis += TICK_INTERVAL;
                }
            }
        }
    }

    private static final long TICK_INTERVAL = 50L; // 每一跳的间隔时间(毫秒)

    private static StopwatchTimer instance;
    private boolean running = false; // 计时状态，true-开启；false-关闭
    private boolean paused = false; // 暂停状态，true-暂停；false-运行

    private long elapsedMillis = 0L; // 当前已过的时间-毫秒
    private TickTask tickTask; // 跳跃任务

    /**
     * 单例类，获取实例
     */
    public static StopwatchTimer getInstance() {
        if (instance == null)
            instance = new StopwatchTimer();
        return instance;
    }

    /**
     * 开启计时表，开始计时
     */
    public synchronized void start() {
        running = false; // 重新开始，先关闭running状态
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
        tickTask = new TickTask();
        // Schedules on instance rather than this, so getInstance must have run first.
        instance.schedule(tickTask, TICK_INTERVAL, TICK_INTERVAL);
    }

    /**
     * 停止计时表，停止计时
     */
    public synchronized void stop() {
        running = false;
        if (tickTask != null) {
            tickTask.cancel();
            tickTask = null;
        }
    }

    /**
     * 重置计时表中时间并开始计时
     */
    public synchronized void reset() {
        running = true;
        elapsedMillis = 0L;
    }

    /**
     * 停止计时，获取表中已经计到的时间
     *
     * @return 表中已经计到的时间-毫秒
     */
    public synchronized long stopAndGetElapsed() {
        running = false;
        return elapsedMillis;
    }

    /**
     * 设置是否暂停
     */
    public synchronized void setPaused(boolean paused) {
        this.paused = paused;
    }
}
