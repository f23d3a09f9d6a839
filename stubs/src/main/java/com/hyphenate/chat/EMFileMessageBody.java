// Stand-in for the Hyphenate IM SDK (com.hyphenate), written from the app's callers only.
package com.hyphenate.chat;

import java.io.File;

/**
 * Body carrying a file. Sending "uploads" it: the stand-in has no file server, so the remote URL
 * becomes the file's own file: URI. A received body may be given a remote URL and no local path.
 */
public abstract class EMFileMessageBody extends EMMessageBody {
    private String localUrl;
    private String remoteUrl;

    EMFileMessageBody(File file) {
        this.localUrl = file == null ? null : file.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    /** Called when the message is sent. */
    void upload() {
        if (remoteUrl == null && localUrl != null) {
            remoteUrl = new File(localUrl).toURI().toString();
        }
    }
}
