// Stand-in for the Hyphenate IM SDK (com.hyphenate), written from the app's callers only.
package com.hyphenate.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records a voice clip. There is no microphone here: startRecording writes a small AMR-headed file
 * and the clip length is the time between start and stop (SystemClock, so tests can advance it).
 * The handler gets one volume message (what = level 0) when recording starts.
 */
public class VoiceRecorder {
    private static final byte[] AMR_HEADER = "#!AMR\n".getBytes();

    private final Handler handler;
    private File file;
    private long startTime;
    private boolean recording;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /**
     * Starts a clip in the app's cache folder; the file is named prefix + time + ".amr".
     * Returns the path of the file.
     */
    public String startRecording(String dir, String prefix, Context context) {
        File folder = dir != null ? new File(dir) : new File(context.getCacheDir(), "voice");
        folder.mkdirs();
        file = new File(folder, (prefix == null ? "" : prefix) + System.currentTimeMillis() + ".amr");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(AMR_HEADER);
        } catch (IOException e) {
            String path = file.getPath();
            file = null;
            throw new IllegalStateException("cannot write " + path, e);
        }
        startTime = SystemClock.elapsedRealtime();
        recording = true;
        if (handler != null) {
            Message.obtain(handler, 0).sendToTarget();
        }
        return file.getAbsolutePath();
    }

    /** Stops the clip and returns its length in whole seconds (0 when nothing was recorded). */
    public int stopRecoding() {
        if (!recording || file == null) {
            return 0;
        }
        recording = false;
        long ms = SystemClock.elapsedRealtime() - startTime;
        int seconds = (int) (ms / 1000);
        try (FileOutputStream out = new FileOutputStream(file, true)) {
            // one frame of silence per second, so the file size follows the length
            out.write(new byte[seconds * 32]);
        } catch (IOException e) {
            return 0;
        }
        return seconds;
    }

    /** Stops without keeping anything: the file is deleted. */
    public void discardRecording() {
        recording = false;
        if (file != null) {
            file.delete();
            file = null;
        }
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }
}
