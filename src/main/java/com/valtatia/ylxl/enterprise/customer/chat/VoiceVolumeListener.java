package com.valtatia.ylxl.enterprise.customer.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.valtatia.ylxl.enterprise.customer.R;

/**
 * Receives the volume levels that VoiceRecorder sends while recording (Message.what is the
 * level, 0 the quietest) and shows the matching microphone picture. Levels above the last
 * picture show the last one.
 */
public class VoiceVolumeListener extends Handler {

    private static final int[] MIC_IMAGES = {
            R.drawable.mic_volume_0,
            R.drawable.mic_volume_1,
            R.drawable.mic_volume_2,
            R.drawable.mic_volume_3,
            R.drawable.mic_volume_4,
            R.drawable.mic_volume_5,
            R.drawable.mic_volume_6,
            R.drawable.mic_volume_7,
            R.drawable.mic_volume_8,
            R.drawable.mic_volume_9,
            R.drawable.mic_volume_10,
            R.drawable.mic_volume_11,
            R.drawable.mic_volume_12,
            R.drawable.mic_volume_13
    };

    private final ImageView mic;

    public VoiceVolumeListener(Context context, ImageView mic) {
        super(context.getMainLooper());
        this.mic = mic;
    }

    @Override
    public void handleMessage(Message msg) {
        int level = Math.max(0, Math.min(msg.what, MIC_IMAGES.length - 1));
        mic.setImageResource(MIC_IMAGES[level]);
    }
}
