// Stand-in for the old WeChat open SDK (com.tencent.mm.sdk), not served by any registry: a message
// to share (title, description, thumbnail bytes and a media object).
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** What a message carries: a web page or an image. */
    public interface IMediaObject {
    }
}
