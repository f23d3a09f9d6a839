/*
 * Creates the DecodeHandler on its own thread with its own Looper. A latch blocks getHandler
 * callers until run() has built that handler. As a daemon thread it does not keep the process
 * alive.
 */
package com.zbar.lib.decode;

import android.os.Handler;
import android.os.Looper;

import com.zbar.lib.CaptureActivity;

import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：在自己的 Looper 上运行 DecodeHandler，相机帧在这里解码，不占用 UI 线程。
 */
final class DecodeThread extends Thread {

    private final CaptureActivity activity;
    /**
     * Counted down once in run(), after the handler field is assigned.
     */
    private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity activity) {
        this.activity = activity;
        // Daemon, so a loop that is never quit does not hold the process open.
        setDaemon(true);
    }

    /**
     * Waits until run() has created the handler.
     */
    Handler getHandler() {
        try {
            handlerInitLatch.await();
        } catch (InterruptedException ie) {
            // Restores the interrupt flag. The handler returned may then still be null, because
            // the latch was not passed.
            Thread.currentThread().interrupt();
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new DecodeHandler(activity);
        // Released before loop(), because loop() blocks for the thread's whole life.
        handlerInitLatch.countDown();
        Looper.loop();
    }
}
