// Stand-in for the Aliyun player SDK's AliyunVodPlayerView (com.aliyun.vodplayerview.widget), not
// served by any registry; its decoder is native code that cannot load on the JVM. A plain black
// FrameLayout that keeps the player's state so the calling code runs: no video is fetched or
// drawn. Given a source (setVidSts) with auto-play on, or resumed after a pause, it counts as
// playing until paused or destroyed. The screen mode only changes through changeScreenMode; the
// screen is never locked.
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

import com.aliyun.vodplayer.media.AliyunVidSts;

public class AliyunVodPlayerView extends FrameLayout {

    public enum Theme {
        Blue, Green, Orange, Red
    }

    private String coverUri;
    private Theme theme = Theme.Blue;
    private boolean circlePlay;
    private boolean autoPlay;
    private AliyunVidSts vidSts;
    private boolean playing;
    private boolean locked;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;

    public AliyunVodPlayerView(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public void setCoverUri(String uri) {
        coverUri = uri;
    }

    /** Cache settings are accepted and not used: nothing is downloaded. */
    public void setPlayingCache(boolean enable, String saveDir, int maxDuration, long maxSize) {
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setCirclePlay(boolean circlePlay) {
        this.circlePlay = circlePlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setVidSts(AliyunVidSts vidSts) {
        this.vidSts = vidSts;
        playing = autoPlay;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
    }

    public void onResume() {
        if (vidSts != null) {
            playing = true;
        }
    }

    public void onDestroy() {
        playing = false;
        vidSts = null;
    }

    public boolean isLocked() {
        return locked;
    }

    public AliyunScreenMode getScreenMode() {
        return screenMode;
    }

    public void changeScreenMode(AliyunScreenMode mode) {
        screenMode = mode;
    }
}
