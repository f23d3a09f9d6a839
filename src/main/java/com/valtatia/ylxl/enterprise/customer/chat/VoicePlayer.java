/*
 * Plays one voice clip at a time through the voice-call stream with the speakerphone off. While
 * the clip plays, its ImageView shows an animated icon; when it stops, a still icon. play() asks
 * SongPlayService to pause, stops any clip already playing, then prepares a new MediaPlayer
 * synchronously. On completion, playback stops, and if the service reports it is playing the pause
 * request is sent again. playing and playingPath let callers test which clip is sounding.
 */
package com.valtatia.ylxl.enterprise.customer.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.ImageView;

import com.valtatia.ylxl.enterprise.customer.R;
import com.valtatia.ylxl.enterprise.customer.service.SongPlayService;

import java.io.File;

public class VoicePlayer {
    private Context context;  //上下文对象
    private ImageView voiceView; //播放声音对应的图像控件
    /**
     * 0 selects the "to" icons; any other value selects the "from" icons.
     */
    private int viewType; //图像类别，发送类型或者接收类型
    private MediaPlayer player; //声音播放器
    private boolean playing; //是否正在播放标识
    /**
     * The caller's key for the clip, which can differ from the file path that is played. Cleared
     * on stop and on failure.
     */
    private String playingPath;

    public VoicePlayer(Context context) {
        this.context = context;
    }

    public void play(String filePath, int viewType, String path, ImageView voiceImage) {
        // The pause request goes out first, even when the file turns out to be missing.
        Intent intent = new Intent(context, SongPlayService.class);
        intent.putExtra("KEY_IS_PAUSE", true);
        context.startService(intent);
        // A previous clip is stopped only when both its view and the playing flag are set.
        if (voiceView != null && playing) {
            stopPlaying();
            voiceView = null;
        }

        File voice = new File(filePath);
        // A missing file returns quietly, after any previous clip has already been stopped.
        if (!voice.exists()) {
            return;
        }

        playingPath = path;

        AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

        player = new MediaPlayer();

        // Call mode plus the voice-call stream send audio to the earpiece. stopPlaying and the
        // failure path restore MODE_NORMAL.
        audioService.setSpeakerphoneOn(false);
        audioService.setMode(AudioManager.MODE_IN_CALL);
        player.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);

        try {
            player.setDataSource(filePath);
            // prepare() is synchronous, so the caller waits until the clip is ready.
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    // stopPlaying releases the player, and the fields are then reset so the next
                    // play starts clean.
                    stopPlaying();
                    //判断收听模式状态
                    if (SongPlayService.isPlaying()) {
                        context.startService(new Intent(context, SongPlayService.class)
                                .putExtra("KEY_IS_PAUSE", true));
                    }
                    player = null;
                    voiceView = null;
                    playing = false;
                }
            });
            playing = true;
            this.viewType = viewType;
            this.voiceView = voiceImage;
            player.start();

            if (viewType != 0) {
                voiceImage.setImageResource(R.drawable.voice_from_icon); // 语音图片改成动图
            } else {
                voiceImage.setImageResource(R.drawable.voice_to_icon); //语音图片改成动图
            }

            // The cast requires both voice icons to be animation drawables.
            AnimationDrawable drawable = (AnimationDrawable) voiceImage.getDrawable();

            drawable.start();
        } catch (Exception e) {
            Log.e("VoicePlayer", "voice clip failed to play", e);
            player.release();
            player = null;
            playing = false;
            playingPath = null;
            voiceView = null;
            audioService.setMode(AudioManager.MODE_NORMAL);
        }
    }


    //停止播放音频
    public void stopPlaying() {
        // voiceView is used without a null check, so this must only be called while a clip's view
        // is set.
        AnimationDrawable animation2 = (AnimationDrawable) voiceView.getDrawable();
        animation2.stop();
        if (viewType != 0) {
            voiceView.setImageResource(R.drawable.chatfrom_voice_playing); // 语音图片改成静止图片
        } else {
            voiceView.setImageResource(R.drawable.chatto_voice_playing); // 语音图片改成静止图片
        }

        // The player is stopped and released here but not nulled. After that, the audio mode goes
        // back to normal.
        if (player != null) {
            player.stop();
            player.release();
        }
        ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);

        playing = false;
        playingPath = null;
    }

    //是否正在播放
    public boolean isPlaying() {
        return playing;
    }

    //判断path对应的语音是不是在播放
    public boolean isPlayingPath(String path) {
        // True only when the same path was the last one started and it is still playing.
        return playingPath != null && playingPath.equals(path) && playing;
    }
}
