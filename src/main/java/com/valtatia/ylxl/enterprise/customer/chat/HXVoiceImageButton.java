/*
 * A press-and-hold button that records a voice clip with the SDK VoiceRecorder, capped at 60
 * seconds. setRecordingViews must be called before the first touch, because touch-down uses
 * hintView and recorder directly. On press it pauses SongPlayService if playing, checks for
 * storage, then starts the timer and the recorder. Dragging above the top edge switches the hint
 * to release-to-cancel. Releasing there discards the clip; releasing inside stops it and reports
 * the file path and duration to the listener. The timer shows a countdown in the last 10 seconds
 * and, on expiry, stops the recording as if released.
 */
package com.valtatia.ylxl.enterprise.customer.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.hyphenate.util.VoiceRecorder;
import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.application.MyApplication;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;
import com.valtatia.ylxl.enterprise.customer.util.NetworkUtils;
import com.valtatia.ylxl.enterprise.customer.util.ToastUtil;

public class HXVoiceImageButton extends AppCompatImageButton {
    private TextView hintView;
    private VoiceRecorder recorder;
    private String recordPrefix;
    private VoiceRecordListener listener;

    public interface VoiceRecordListener {
        public void onRecordStart();

        public void onRecordFinished(String fileName, int mseconds);

        public void onRecordCancel();
    }

    public void setListener(VoiceRecordListener l) {
        listener = l;
    }

    public HXVoiceImageButton(Context context) {
        this(context, null);
    }

    public void setRecordingViews(TextView hintView, VoiceRecorder recorder, String recordPrefix) {
        this.hintView = hintView;
        this.recorder = recorder;
        this.recordPrefix = recordPrefix;
    }

    public HXVoiceImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RecordingTimer timer;
    /**
     * Set once fewer than 10 seconds remain, so ACTION_MOVE stops overwriting the countdown text
     * with the move-up hint. It is reset on every press.
     */
    private boolean nearLimit;
    /**
     * onTick updates the countdown text only while this is false. It is reset on every press.
     */
    private boolean textLocked;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                textLocked = false;
                nearLimit = false;
                // Playback is paused by starting the service with KEY_IS_PAUSE set to true.
                if (SongPlayService.isPlaying()) {
                    Intent serviceIntent = new Intent(MyApplication.getInstance(), SongPlayService.class);
                    serviceIntent.putExtra("KEY_IS_PAUSE", true);
                    MyApplication.getInstance().startService(serviceIntent);
                }

                // Without storage, the toast is shown and false is returned. The gesture is then
                // not consumed, so later MOVE and UP events do not reach this view.
                if (NetworkUtils.hasSdcard()) {
                    try {
                        setImageResource(R.drawable.ic_talk_y);
                        if (listener != null) {
                            listener.onRecordStart();
                        }
                        setPressed(true);

                        // The timer starts before the recorder. If startRecording throws, the
                        // catch cancels the timer, discards the recording and returns false.
                        startTimer();
                        hintView.setText(getContext().getString(R.string.move_up_to_cancel));
                        hintView.setBackgroundColor(Color.TRANSPARENT);

                        recorder.startRecording(null, recordPrefix, getContext().getApplicationContext());
                    } catch (Exception e) {
                        setPressed(false);
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        if (recorder != null) {
                            recorder.discardRecording();
                        }
                        showToast(R.string.recoding_fail);
                        return false;
                    }
                } else {
                    showToast(R.string.hxchat_voice_nosdcar);
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Coordinates are relative to the view, so a negative y means the finger is above
                // the button's top edge.
                if (event.getY() < 0) {
                    hintView.setText(getContext().getString(R.string.release_to_cancel));
                    hintView.setBackgroundResource(R.drawable.recording_text_hint_bg);
                } else {
                    hintView.setBackgroundColor(Color.TRANSPARENT);
                    if (!nearLimit) {
                        hintView.setText(getContext().getString(R.string.move_up_to_cancel));
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (SongPlayService.isPlaying()) {
                    Intent serviceIntent = new Intent(MyApplication.getInstance(), SongPlayService.class);
                    serviceIntent.putExtra("KEY_IS_PAUSE", true);
                    MyApplication.getInstance().startService(serviceIntent);
                }

                // A non-null timer means recording is still running. If the 60-second onFinish
                // already ran, it set timer to null and this release does nothing more.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                    if (listener != null) {
                        listener.onRecordCancel();
                    }
                    setImageResource(R.drawable.ic_talk_n);
                    setPressed(false);
                    if (event.getY() < 0) {
                        // discard the recorded audio.
                        recorder.discardRecording();
                    } else {
                        // stop recording and send voice file
                        int time = 0;
                        try {
                            // If stopRecoding throws, time stays 0 and the result handling below
                            // takes the non-positive branch.
                            time = recorder.stopRecoding();
                        } catch (Exception e) {
                            showToast(R.string.hxchat_voice_time);
                        }
                        // Only a positive duration other than 401 is passed to the listener. 401
                        // and non-positive values each show a different toast.
                        if (time > 0 && time != 401) {
                            if (listener != null) {
                                listener.onRecordFinished(recorder.getVoiceFilePath(), time);
                            }
                        } else if (time == 401) {
                            showToast(R.string.hxchat_voice_permission);
                        } else {
                            showToast(R.string.hxchat_voice_time);
                        }
                    }

                }
                break;
            // Any other action, such as ACTION_CANCEL, stops the timer, discards the recording and
            // returns false. An exception from discardRecording is ignored here.
            default:
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                setImageResource(R.drawable.ic_talk_n);
                setPressed(false);
                if (listener != null) {
                    listener.onRecordCancel();
                }
                if (recorder != null) {
                    try {
                        recorder.discardRecording();
                    } catch (Exception ex) {

                    }
                }
                handled = false;
                break;
        }
        return handled;
    }

    private void showToast(int resId) {
        ToastUtil.showResource(getContext(), resId);
    }

    private class RecordingTimer extends CountDownTimer {

        public RecordingTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // With a 60 000 ms total and 1 000 ms ticks, the countdown appears once under 10 000
            // ms remain. Example: 9 400 ms left shows 9, because of integer division.
            if (millisUntilFinished < 10 * 1000) {
                nearLimit = true;
                if (!textLocked) {
                    hintView.setText(String.format(getContext().getString(R.string.forget_voice_limittime), millisUntilFinished / 1000));
                }
            }
        }

        @Override
        public void onFinish() {
            if (listener != null) {
                listener.onRecordCancel();
            }
            // Clearing timer makes a later ACTION_UP skip stopping and reporting a second time.
            timer = null;
            setImageResource(R.drawable.ic_talk_n);
            setPressed(false);
            int time = recorder.stopRecoding();
            if (time > 0 && time != 401) {
                if (listener != null) {
                    listener.onRecordFinished(recorder.getVoiceFilePath(), time);
                }
            } else if (time == 401) {
                showToast(R.string.hxchat_voice_permission);
            } else {
                showToast(R.string.hxchat_voice_time);
            }
        }
    }

    private void startTimer() {
        // 60-second limit, ticking once per second.
        timer = new RecordingTimer(60 * 1000, 1000);
        timer.start();
    }

}
