/*
 * Runs a one-second background ticker that shows a full-screen rest dialog every intervalSeconds
 * of unpaused time. The dialog holds a countdown, a random message and a random picture, and
 * closes after restSeconds or when the user continues. Each tick calls onTick on the ticker
 * thread, which posts UI work to the activity. dismissRestDialog subtracts the ticks spent with
 * the dialog open, so rest time does not count toward the next interval. destroy stops the thread
 * and blocks further dialogs.
 */
package com.valtatia.ylxl.enterprise.customer.helper;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.bean.InitDataBean;
import com.valtatia.ylxl.enterprise.customer.net.request.DownloadRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.util.DisplayUtils;
import com.valtatia.ylxl.enterprise.customer.util.ImageLoaderManager;
import com.valtatia.ylxl.enterprise.customer.util.Logger;
import com.valtatia.ylxl.enterprise.customer.util.Md5Util;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import glong.util.ViewUtils;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;
import cn.trinea.android.common.util.CollectionUtil;

public class RestTestHelper {
    private TextView topText;
    private TextView bottomText;
    private CheckedTextView countdownView;
    private ImageView imageView;
    private GifImageView gifView;
    private View leftButton;
    private View rightButton;
    private ProgressBar progressBar;
    private BaseActivity activity;
    /**
     * A new thread is created only when no running ticker exists; destroy sets this to null.
     */
    private RestTickThread ticker;
    private long intervalSeconds;
    private long restSeconds;
    /**
     * Never reset to false, so after destroy neither showRestDialog nor the download callback
     * touches the dialog again.
     */
    private boolean destroyed = false;
    /**
     * While true the ticker keeps sleeping but elapsedSeconds does not advance.
     */
    private boolean paused = false;
    /**
     * Ticks counted while the dialog shows; dismissRestDialog subtracts them from elapsedSeconds
     * and resets this to zero.
     */
    private long shownTicks = 0;
    /**
     * Built on first show and reused, together with the views bound from its layout.
     */
    private Dialog dialog;

    /**
     * The GIF download in flight, kept so that a newer GIF choice can cancel it.
     */
    private DownloadRequest downloadTask;
    private DownloadRequest.Callback downloadListener = new DownloadRequest.Callback() {
        @Override
        public void onProgress(long readCount, DownloadRequest.DownloadParams params) {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFailure(long totalCount, DownloadRequest.DownloadParams params) {
        }

        @Override
        public void onSuccess(DownloadRequest.DownloadParams params) {

        }

        // Decodes the file named by params.label into gifView on success. On failure it deletes
        // that file so the exists() check in showRestDialog never decodes a partial download.
        @Override
        public void onComplete(boolean result, DownloadRequest.DownloadParams params) {
            if (!destroyed) {
                progressBar.setVisibility(View.GONE);
                if (result) {
                    try {
                        GifDrawable drawable = new GifDrawable(params.label);
                        // A loop count of 0 makes the GIF loop without end.
                        drawable.setLoopCount(0);
                        gifView.setImageDrawable(drawable);
                    } catch (IOException e) {
                        Logger.logErrorWithTag(TAG, e);
                    }
                } else {
                    new File(params.label).delete();
                }
            }
        }
    };

    public RestTestHelper(BaseActivity activity) {
        this.activity = activity;
    }

    private RestTestListener listener;

    /**
     * Left and right taps in the dialog are forwarded here; the continue button is handled
     * internally.
     */
    public interface RestTestListener {
        void onLeftClick();

        void onRightClick();
    }


    private static final String TAG = "TestRestHelper";

    public void setListener(RestTestListener listener) {
        this.listener = listener;
    }

    /**
     * eachSeconds must be non-zero, because onTick takes elapsedSeconds modulo it. A still-running
     * ticker is reused with its count reset to zero, so no second thread starts.
     */
    public void startRest(long eachSeconds, long restSeconds) {
        this.intervalSeconds = eachSeconds;
        this.restSeconds = restSeconds;
        if (null != ticker && ticker.running) {    // reuse it
            ticker.elapsedSeconds = 0;
        } else {
            ticker = new RestTickThread();
            ticker.start();
        }
    }

    /**
     * Each loop sleeps one second first. After running turns false, the current sleep finishes and
     * one more tick can be processed before the loop exits.
     */
    private class RestTickThread extends Thread {
        long elapsedSeconds = 0;
        boolean running = true;

        @Override
        public void run() {
            while (running) {
                SystemClock.sleep(1000);
                if (!paused) {
                    // Locks on the helper, the same monitor dismissRestDialog takes, so the
                    // increment and the subtraction of shownTicks cannot interleave.
                    synchronized (RestTestHelper.this) {
                        elapsedSeconds++;
                        onTick(elapsedSeconds);
                    }
                }
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.v_left:
                    if (null != listener) {
                        listener.onLeftClick();
                    }
                    break;
                case R.id.v_right:
                    if (null != listener) {
                        listener.onRightClick();
                    }
                    break;
                case R.id.bt_continue:
                    dismissRestDialog();
                    break;
            }
        }
    };

    private void showRestDialog() {
        if (!destroyed) {
            // Views are bound only when the dialog is created; later calls only refresh the texts
            // and pictures.
            if (null == dialog) {
                dialog = new Dialog(activity, R.style.transparent_dialog);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        dismissRestDialog();
                    }
                });
                View view = LayoutInflater.from(activity).inflate(R.layout.dialog_test_rest, null, false);
                Point screenSize = DisplayUtils.getScreenSize(activity);
                // Sized to the full screen width and the screen height minus the status bar.
                dialog.setContentView(view, new ViewGroup.LayoutParams(screenSize.x, screenSize.y - DisplayUtils.getStatusBarHeight(activity)));
                topText = ViewUtils.findView(view, R.id.tv_top);
                bottomText = ViewUtils.findView(view, R.id.tv_bottom);
                countdownView = ViewUtils.findView(view, R.id.ctv_time);
                imageView = ViewUtils.findView(view, R.id.iv_image);
                gifView = ViewUtils.findView(view, R.id.gif_image);

                leftButton = ViewUtils.findViewOnClick(view, R.id.v_left, clickListener);
                rightButton = ViewUtils.findViewOnClick(view, R.id.v_right, clickListener);

                progressBar = ViewUtils.findView(view, R.id.pb_loading);

                Button resumeButton = ViewUtils.findViewOnClick(view, R.id.bt_continue, clickListener);
                resumeButton.setSelected(true);
            }

            // Minutes use integer division: 600 seconds gives 10 and 90 gives 1.
            topText.setText(String.format("您已经测评了%d分钟，可以休息放松下！", intervalSeconds / 60));
            countdownView.setText(restSeconds + "s");
            countdownView.setChecked(false);
            Random random = new Random();
            ArrayList<InitDataBean.RestWordsBean> words = AppPreferences.getInstance().getRestWords();
            ArrayList<InitDataBean.RestPicsBean> pics = AppPreferences.getInstance().getRestPics();
            // Bundled words and pictures are used when either preference list is empty, so a
            // remote picture is never paired with a bundled word.
            if (0 == CollectionUtil.size(words) || 0 == CollectionUtil.size(pics)) {  // use local config
                String[] restList = activity.getResources().getStringArray(R.array.rest_word_default);
                String text = restList[random.nextInt(restList.length)];
                bottomText.setText(text);
                int[] res = {
                        R.drawable.bg_rest1_png,
                        R.drawable.bg_rest2_png,
                        R.drawable.bg_rest3_png,
                        R.drawable.bg_rest1_gif,
                        R.drawable.bg_rest2_gif,
                        R.drawable.bg_rest3_gif,
                        R.drawable.bg_rest4_gif,
                };
                int imageRes = random.nextInt(res.length);
                // Indices 0 to 2 of res are PNGs shown in imageView and 3 to 6 are GIFs shown in
                // gifView, so new entries have to keep that split.
                if (imageRes < 3) {  // png
                    imageView.setVisibility(View.VISIBLE);
                    gifView.setVisibility(View.GONE);
                    imageView.setImageResource(res[imageRes]);
                } else {    // gif
                    imageView.setVisibility(View.GONE);
                    gifView.setVisibility(View.VISIBLE);
                    gifView.setImageResource(res[imageRes]);
                }
            } else {    // use network config
                InitDataBean.RestWordsBean word = words.get(random.nextInt(words.size()));
                String text = word.getContent();
                bottomText.setText(text);
                InitDataBean.RestPicsBean pic = pics.get(random.nextInt(pics.size()));
                // The format comparison ignores case; any format other than GIF goes to the image
                // loader.
                if ("GIF".equals(pic.getFormat().toUpperCase())) {
                    // Cancelling the pending download stops an older GIF from landing on gifView
                    // after this newer choice.
                    if (null != downloadTask) {
                        downloadTask.cancel();
                        downloadTask = null;
                    }
                    imageView.setVisibility(View.GONE);
                    gifView.setVisibility(View.VISIBLE);
                    gifView.setImageDrawable(null);
                    // The cache path is the PIC storage directory plus the MD5 of the URL, so the
                    // same URL maps to the same file on every show.
                    String destFile = AppCache.StorageDir.PIC.toString() + Md5Util.md5(pic.getUrl());
                    if (new File(destFile).exists()) { // already exists, just display it
                        try {
                            GifDrawable drawable = new GifDrawable(destFile);
                            drawable.setLoopCount(0);
                            gifView.setImageDrawable(drawable);
                        } catch (IOException e) {
                            Logger.logErrorWithTag(TAG, e);
                        }
                    } else {
                        downloadTask = new DownloadRequest(pic.getUrl(), destFile, null);
                        downloadTask.setCallback(downloadListener).enqueue();
                    }
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    gifView.setVisibility(View.GONE);
                    // Clearing the bitmap first hides the previous picture while the loader
                    // fetches the new one.
                    imageView.setImageBitmap(null);
                    ImageLoaderManager.getInstance(activity).getImageLoader().displayImage(pic.getUrl(), imageView);
                }
            }

            dialog.show();
        }
    }

    // run in background thread
    private void onTick(final long elapsedSeconds) {
        // With intervalSeconds 600 and restSeconds 30, tick 600 shows the dialog and ticks 601 to
        // 629 post remaining times 29 down to 1. Tick 630 gives 0 and posts a dismiss; shownTicks
        // is then 30, so elapsedSeconds falls back to 600 and the next dialog comes at 1200.
        if (elapsedSeconds % intervalSeconds == 0) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRestDialog();
                }
            });
        } else if (null != dialog && dialog.isShowing()) {
            shownTicks++;
            final long remainSeconds = restSeconds - elapsedSeconds % intervalSeconds;
            if (remainSeconds > 0) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countdownView.setText(remainSeconds + "s");
                        // The view is checked for the last two seconds, and at two seconds the
                        // message switches to a notice that testing resumes.
                        countdownView.setChecked(remainSeconds <= 2);
                        if (2 == remainSeconds) {
                            bottomText.setText("即将继续开始测评。");
                        }
                    }
                });
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissRestDialog();
                    }
                });
            }
        }
    }

    /**
     * Reached from the continue button, the dialog's cancel listener, the countdown reaching zero
     * and destroy. Each path rolls back the ticks the dialog was open, so continuing early at tick
     * 610 also returns the count to 600.
     */
    private void dismissRestDialog() {
        if (null != ticker) {
            // reset counter
            synchronized (this) {
                ticker.elapsedSeconds -= shownTicks;
                shownTicks = 0;
            }
        }
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void resumeTimer() {
        paused = false;
    }

    /**
     * While paused no ticks are delivered, so an open dialog's countdown also freezes.
     */
    public void pauseTimer() {
        paused = true;
    }

    /**
     * destroyed is set first, so the dismiss below and any tick still in flight cannot show the
     * dialog again.
     */
    public void destroy() {
        destroyed = true;
        dismissRestDialog();
        if (null != ticker) {
            ticker.running = false;
            ticker = null;
        }
    }
}
