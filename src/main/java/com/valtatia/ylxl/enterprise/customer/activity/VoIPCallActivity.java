/*
 * Places an outgoing voice call through the ECDevice VoIP manager and mirrors its progress on
 * screen and to CallStatusManager. VoIPHelper delivers the call callbacks here: connecting,
 * waiting, answered, then ended or failed, and the waiting, answered and ended steps report a
 * status code with the booking and consult ids. While the connected flag is true, a background
 * RingThread counts seconds and posts them to CallHandler on the main looper, which draws the call
 * timer. After an end or a failure, a task posted to the application's main handler closes the
 * screen 3.5 seconds later, and onDestroy clears the flag and unregisters the listener.
 */
package com.valtatia.ylxl.enterprise.customer.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.util.VoIPCallListener;
import com.valtatia.ylxl.enterprise.customer.util.VoIPHelper;

/**
 * 呼叫界面，通过isIncomingCall来区分拨打和接听
 */
public class VoIPCallActivity extends BaseActivity implements View.OnClickListener,
        VoIPCallListener {

    private ImageButton releaseButton;
    private ImageButton muteButton;
    private ImageButton handsFreeButton;
    private boolean incoming;
    private String callId;
    private String oppositeId;
    private String oppositeName;
    private TextView oppositeNameView;
    private String consultId;
    private String bookId;
    private com.valtatia.ylxl.enterprise.customer.manager.CallStatusManager presenter;

    public static boolean callActive = false;

    @Override
    public void initViews() {
        callActive = false;
        configureRingtones();
        presenter = com.valtatia.ylxl.enterprise.customer.manager.CallStatusManager.getInstance(this);
        // The listener is registered before makeCall below, so callbacks raised by that call reach
        // this activity.
        VoIPHelper.setCallListener((VoIPCallListener) this);

        // A missing extra counts as incoming, and then no layout is set, no call is made and
        // stateView stays null, which is why the callbacks null-check it.
        incoming = getIntent().getBooleanExtra("isIncomingCall", true);
        consultId = getIntent().getStringExtra("KEY_CONSULT_ID");
        bookId = getIntent().getStringExtra("KEY_BOOK_ID");

        if (!incoming) {
            oppositeId = getIntent().getStringExtra("oppositeId");
            oppositeName = getIntent().getStringExtra("oppositeName");
            setContentView(R.layout.voip_call_activity);
            releaseButton = (ImageButton) findViewById(R.id.layout_call_release);
            muteButton = (ImageButton) findViewById(R.id.layout_call_mute);
            handsFreeButton = (ImageButton) findViewById(R.id.layout_call_handfree);
            stateView = (TextView) findViewById(R.id.tv_call_state);
            oppositeNameView = (TextView) findViewById(R.id.tv_call_opposite_name);
            oppositeNameView.setText("对方：  " + oppositeName);

            muteButton.setOnClickListener(this);
            handsFreeButton.setOnClickListener(this);
            releaseButton.setOnClickListener(this);
            // The returned callId is what releaseCall gets on failure, on end and on a hang-up
            // tap.
            callId = ECDevice.getECVoIPCallManager()
                    .makeCall(ECVoIPCallManager.CallType.VOICE, oppositeId);

        }

    }

    /*
     * 配置响铃音，包括外拨、来电、忙音
     */
    private void configureRingtones() {
        ECVoIPSetupManager setupManager = ECDevice.getECVoIPSetupManager();
        // When no setup manager is available, ring configuration is skipped and the call still
        // proceeds.
        if (setupManager != null) {
            setupManager.setInComingRingUrl(true, "assets://phonering.mp3");
            setupManager.setOutGoingRingUrl(true, "assets://phonering.mp3");
            setupManager.setBusyRingTone(true, "assets://played.mp3");
        }
    }

    public void readExtras() {
    }

    @Override
    public void bindListeners() {
    }

    @Override
    public void onCallFailed(String reason) {
        connected = false;
        if (stateView != null) {
            stateView.setText(reason);
        }
        // The call is released with the id from makeCall before the reason is shown in a toast.
        ECDevice.getECVoIPCallManager().releaseCall(callId);
        Toast.makeText(this, reason, Toast.LENGTH_LONG).show();
        // The 3500 ms delay keeps the failure reason on screen before ReleaseTask closes the
        // activity.
        MyApplication.getMainHandler().postDelayed(new ReleaseTask(this), 3500L);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onConnectingServer() {
        callActive = false;
        connected = false;
        if (stateView != null) {
            stateView.setText("正在连接服务器...");// 显示连接服务器
        }
    }

    @Override
    public void onWaitingAnswer() {
        callActive = true;
        connected = false;
        presenter.updateCallStatus(bookId, consultId, 9);//开始
        if (stateView != null) {
            stateView.setText("等待对方接听...");// 显示    等待对方接听
        }
    }

    @Override
    public void onCallAnswered() {
        // connected must be true before the thread starts, because RingThread's loop tests it
        // first and would exit at once if it were still false.
        connected = true;
        presenter.updateCallStatus(bookId, consultId, 10);//接通
        startRingThread();
    }

    @Override
    public void onCallEnded() {
        // Clearing connected stops RingThread at its next check and makes CallHandler ignore ticks
        // already queued, so the end text is not overwritten by a timer.
        connected = false;
        ECDevice.getECVoIPCallManager().releaseCall(callId);
        presenter.updateCallStatus(bookId, consultId, 11);//结束
        if (stateView != null) {
            stateView.setText("通话结束");// 显示   通话结束
        }
        MyApplication.getMainHandler().postDelayed(new FinishTask(this), 3500L);
    }

    /**
     * 静音、免提、挂断的点击处理
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_call_mute:// 禁音按钮
                // Each toggle reads the current SDK state, flips it and swaps the icon to match,
                // so the icon follows the SDK rather than a local flag.
                if (ECDevice.getECVoIPSetupManager().getMuteStatus()) {
                    ECDevice.getECVoIPSetupManager().setMute(false);
                    muteButton.setImageResource(R.drawable.ec_call_interface_mute);
                } else {
                    ECDevice.getECVoIPSetupManager().setMute(true);
                    muteButton.setImageResource(R.drawable.ec_call_interface_mute_on);
                }
                return;
            case R.id.layout_call_handfree:
                if (ECDevice.getECVoIPSetupManager().getLoudSpeakerStatus()) {
                    ECDevice.getECVoIPSetupManager().enableLoudSpeaker(false);
                    handsFreeButton
                            .setImageResource(R.drawable.ec_call_interface_hands_free);
                } else {
                    ECDevice.getECVoIPSetupManager().enableLoudSpeaker(true);
                    handsFreeButton
                            .setImageResource(R.drawable.ec_call_interface_hands_free_on);
                }
                return;
            case R.id.layout_call_release:
                // The button is disabled first so further taps cannot issue another release for
                // the same callId.
                releaseButton.setEnabled(false);
                releaseButton.setFocusable(false);
                // stateView is set here, because these buttons only get this listener in the
                // outgoing branch of initViews, where stateView is also found.
                stateView.setText("正在挂断...");
                ECDevice.getECVoIPCallManager().releaseCall(callId);
                break;
        }
    }


    @Override
    public void onClickEvent(View view) {
    }

    private TextView stateView;// 提示通话状态




    private void startRingThread() {
        new Thread(new RingThread(this)).start();
    }

    /**
     * Built at field initialisation and bound to the main looper, so RingThread can post to it
     * from its own thread.
     */
    Handler handler = new CallHandler(this);
    /**
     * Shared between the main thread and RingThread; it is true only from onCallAnswered until the
     * call ends, fails or the activity is destroyed.
     */
    boolean connected = false;

    @Override
    protected void onDestroy() {
        connected = false;
        VoIPHelper.setCallListener(null);
        super.onDestroy();
    }

    /** Closes the screen after a failed call. */
    static class ReleaseTask implements Runnable {
        private final VoIPCallActivity activity;

        ReleaseTask(VoIPCallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.finish();
        }
    }

    /** Closes the screen after the call ended. */
    static class FinishTask implements Runnable {
        private final VoIPCallActivity activity;

        FinishTask(VoIPCallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.finish();
        }
    }

    /** Counts the seconds of a connected call and hands each one to the activity's handler. */
    static class RingThread implements Runnable {
        private final VoIPCallActivity activity;

        RingThread(VoIPCallActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            int seconds = 0;
            while (activity.connected) {
                try {
                    // An interrupt during the sleep ends the counter without a tick.
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    return;
                }
                // The flag is checked again after waking, so no tick is sent for the second in
                // which the call ended.
                if (!activity.connected) {
                    return;
                }
                seconds++;
                // The count goes in arg1 with what 0; after 75 seconds the message carries arg1
                // 75.
                activity.handler.sendMessage(Message.obtain(activity.handler, 0, seconds, 0));
            }
        }
    }

    /** Shows the call time while connected. */
    static class CallHandler extends Handler {
        private final VoIPCallActivity activity;

        CallHandler(VoIPCallActivity activity) {
            super(Looper.getMainLooper());
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            if (activity.connected && activity.stateView != null) {
                // For arg1 75 this gives 75/60 = 1 and 75%60 = 15, shown as "通话中  01:15".
                activity.stateView.setText(String.format("通话中  %02d:%02d", msg.arg1 / 60, msg.arg1 % 60));
            }
        }
    }

}
