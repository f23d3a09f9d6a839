package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * 消息类型 1:文字消息 2:图片 5:语音
 */
public final class MessageV3Entity$Type {
    /**
     * Codes are 1, 2 and 5, not a contiguous range.
     */
    public static final int TXT     = 1;
    public static final int PICTURE = 2;
    public static final int VOICE   = 5;

    private MessageV3Entity$Type() {
    }
}
