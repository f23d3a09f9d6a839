// Stand-in for the Yuntongxun (Cloopen) ECSDK VoIP setup manager (com.yuntongxun.ecsdk.ECVoIPSetupManager), written from the app's callers only.
package com.yuntongxun.ecsdk;

/**
 * Keeps the ring tones, mute and loudspeaker settings; nothing is played.
 */
public class ECVoIPSetupManager {
    private String inComingRingUrl;
    private String outGoingRingUrl;
    private String busyRingTone;
    private boolean mute;
    private boolean loudSpeaker;

    ECVoIPSetupManager() {
    }

    public void setInComingRingUrl(boolean enabled, String url) {
        inComingRingUrl = enabled ? url : null;
    }

    public void setOutGoingRingUrl(boolean enabled, String url) {
        outGoingRingUrl = enabled ? url : null;
    }

    public void setBusyRingTone(boolean enabled, String url) {
        busyRingTone = enabled ? url : null;
    }

    public boolean getMuteStatus() {
        return mute;
    }

    public void setMute(boolean on) {
        mute = on;
    }

    public boolean getLoudSpeakerStatus() {
        return loudSpeaker;
    }

    public void enableLoudSpeaker(boolean on) {
        loudSpeaker = on;
    }
}
