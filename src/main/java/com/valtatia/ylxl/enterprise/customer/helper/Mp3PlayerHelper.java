/*
 * Wraps one looping MediaPlayer for a single audio path and tracks three flags: shouldPlay means
 * the caller wants sound, prepared means async preparation has finished, and paused means the page
 * is in the background. Preparation starts in the constructor, and start() is called only when
 * prepared is true and the flags allow it, either from play and resumeIfReady or from the prepared
 * listener. play also asks SongPlayService to pause when it reports playing. After release, player
 * is null and play, pause, togglePlay, resumeIfReady and holdPlayback return early.
 */
package com.valtatia.ylxl.enterprise.customer.helper;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.valtatia.ylxl.enterprise.customer.activity.BaseActivity;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;
import com.valtatia.ylxl.enterprise.customer.util.Logger;

import java.io.IOException;

/**
 * 循环播放音频的辅助类。
 * 使用范例：
 * mp3Helper = new Mp3PlayerHelper(mActivity, path, true);
 * 重新播放：mp3Helper.play();
 * 播放暂停切换：mp3Helper.togglePlay();
 * 页面onPause中：mp3Helper.holdPlayback();
 * 页面onResume中：mp3Helper.resumeIfReady();
 * 页面onDestroy中：mp3Helper.release();
 */
public class Mp3PlayerHelper {
    private MediaPlayer player;

    private BaseActivity activity;
    private String sourcePath;

    private boolean shouldPlay = false;
    private boolean prepared = false;
    private boolean paused = false;
    /**
     * Prevents a second setDataSource on the same player; it is set back to false after an IO
     * failure so that play() can try again.
     */
    private boolean prepareStarted = false;

    public Mp3PlayerHelper(BaseActivity activity, String sourcePath, boolean shouldPlay) {
        this.activity = activity;
        this.sourcePath = sourcePath;
        this.shouldPlay = shouldPlay;
        initPlayer();
    }

    private void initPlayer() {
        player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(preparedListener);
        player.setLooping(true);
        prepare();
    }

    private void prepare() {
        if (prepareStarted) {
            return;
        }
        try {
            player.setDataSource(sourcePath);
            // prepareAsync returns at once, and prepared becomes true only in preparedListener.
            player.prepareAsync();
            prepareStarted = true;
        } catch (IOException e) {
            Logger.logErrorWithTag("TestMp3PlayerHelper", e);
            activity.showToast("\u65e0\u6cd5\u64ad\u653e\u8be5\u97f3\u9891");
            prepareStarted = false;
        }
    }

    public void play() {
        if (player == null) {
            return;
        }
        if (!prepareStarted) {
            prepare();
        }
        shouldPlay = true;

        // Before preparation finishes, this only records shouldPlay, and the prepared listener
        // starts playback later.
        if (prepared && !player.isPlaying()) {
            player.start();
        }
        if (SongPlayService.isPlaying()) {
            Intent intent = new Intent(activity, SongPlayService.class);
            intent.putExtra("KEY_IS_PAUSE", true);
            activity.startService(intent);
        }
    }

    public void pause() {
        if (player == null) {
            return;
        }
        shouldPlay = false;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public boolean togglePlay() {
        if (player == null) {
            return false;
        }
        // The flip decides the branch; play() then sets shouldPlay to true again and pause() sets
        // it to false.
        shouldPlay = !shouldPlay;
        if (shouldPlay) {
            play();
        } else {
            pause();
        }
        // Returns true only when playback is wanted and preparation has started, so a failed
        // setDataSource returns false even right after a request to play.
        return (shouldPlay && prepareStarted) ? true : false;
    }

    public void resumeIfReady() {
        if (player == null) {
            return;
        }
        // Clears the background flag even before preparation ends, so a later onPrepared can still
        // start playback.
        paused = false;

        if (prepared && shouldPlay && !player.isPlaying()) {
            player.start();
        }
    }

    public void holdPlayback() {
        if (player == null) {
            return;
        }
        // Leaves shouldPlay unchanged, unlike pause(), so that resumeIfReady can restart the
        // sound.
        paused = true;
        if (prepared && player.isPlaying()) {
            player.pause();
        }
    }

    public void release() {
        // Any error from stopping or releasing is ignored, and the fields below are cleared in
        // every case.
        try {
            player.stop();
            player.release();
            player.reset();
        } catch (Exception e) {
        }
        player = null;
        shouldPlay = false;
        prepareStarted = false;
        prepared = false;
    }

    private MediaPlayer.OnPreparedListener preparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            prepared = true;
            // Starts only when the page is in the foreground and playback is wanted; otherwise
            // sound waits for play() or resumeIfReady().
            if (!paused && shouldPlay) {
                player.start();
            }
        }
    };

}
