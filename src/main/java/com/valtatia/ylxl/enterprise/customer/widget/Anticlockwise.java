/*
 * A timer built on Chronometer that keeps its own millisecond value and shows that value instead
 * of the elapsed time. startCountDown or startWithTime set the value and the direction. Each
 * Chronometer tick then moves the value by one second and rewrites the text. In count-down mode,
 * reaching zero stops the timer and notifies the OnTimeCompleteListener. reset restarts from the
 * last value given to startWithTime or startCountDown.
 */
package com.valtatia.ylxl.enterprise.customer.widget;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Chronometer, but run in reverse direction
 */
public class Anticlockwise extends Chronometer {

    private boolean running = false;

    private long initialTime;
    /**
     * The milliseconds currently shown. The value falls in count-down mode and rises otherwise.
     */
    private long remainingTime;

    /**
     * The value is formatted as a time counted from the epoch. The GMT+8 offset is whole hours, so
     * minutes and seconds match the value: 65000 ms shows 01:05. Hours are dropped, so 3661000 ms
     * also shows 01:01.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss");
    {
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    private OnTimeCompleteListener timeCompleteListener;
    private boolean countDown = true;

    public interface OnTimeCompleteListener{
        void onTimeComplete();
    }

    OnChronometerTickListener tickListener = new OnChronometerTickListener() {
        @Override
        public void onChronometerTick(Chronometer chronometer) {
            if(countDown){
                // The value falls by one second per tick and stops on the tick after it reaches
                // zero. Starting at 2000, the ticks show 00:01, then 00:00, and the next tick
                // stops the timer and leaves 00:00 on screen.
                if (remainingTime <= 0) {
                    remainingTime = 0;
                    Anticlockwise.this.stop();
                    if (timeCompleteListener != null) {
                        // Posting delays the listener call until this tick has finished its own
                        // handling, including updateText.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                timeCompleteListener.onTimeComplete();
                            }
                        });
                    }
                } else {
                    remainingTime -= 1000;
                }
            }else {
                remainingTime += 1000;
            }
            updateText();

        }
    };

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnChronometerTickListener(tickListener);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        //始终按可见处理，窗口不可见时计时也不会停止刷新
        visibility = View.VISIBLE;
        super.onWindowVisibilityChanged(visibility);
    }

    public Anticlockwise(Context context) {
        super(context);
    }

    public void startWithTime(long remainingTime) {
        // -1 means restart from initialTime and leave initialTime unchanged, which is how reset
        // works.
        if (remainingTime == -1) {
            this.remainingTime = initialTime;
        } else {
            this.remainingTime = remainingTime;
            this.initialTime = remainingTime;
        }
        start();
    }

    public void reset() {
        startWithTime(-1);
    }

    @Override
    public void start() {
        // Mirrored here so isRunning reports whether start or stop was called last.
        this.running = true;
        super.start();
    }

    @Override
    public void stop() {
        this.running = false;
        super.stop();
    }

    public boolean isRunning() {
        return running;
    }

    public void setTimeFormat(String format){
        // The new formatter starts with the default time zone, so GMT+8 is set again to match the
        // formatter created at construction.
        timeFormat = new SimpleDateFormat(format, Locale.ENGLISH);
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener timeCompleteListener) {
        this.timeCompleteListener = timeCompleteListener;
    }

    /**
     *  设置计时初值和方向并刷新显示，不会启动计时
     * @param ms 计时初值（毫秒）
     * @param countDown 为true时倒计时，否则正计时
     */
    public void startCountDown(long ms, boolean countDown) {
        this.countDown = countDown;
        this.remainingTime = ms;
        this.initialTime = ms;
        // Moves the Chronometer base to now. The visible text still comes from remainingTime
        // through updateText.
        setBase(SystemClock.elapsedRealtime());
        updateText();
    }

    private void updateText(){
        String time = timeFormat.format(new Date(remainingTime));
        this.setText(time);
    }
}
