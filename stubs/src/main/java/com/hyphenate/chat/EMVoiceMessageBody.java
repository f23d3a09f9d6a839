// Stand-in for the Hyphenate IM SDK (com.hyphenate), written from the app's callers only.
package com.hyphenate.chat;

import java.io.File;

/** Body of a voice message: the clip file and its length in seconds. */
public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile);
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
