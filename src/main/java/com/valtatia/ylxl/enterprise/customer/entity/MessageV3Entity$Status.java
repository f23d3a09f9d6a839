package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * 消息状态 0:未发送 1:正在发送 2:已发送 3:发送失败
 */
public final class MessageV3Entity$Status {
    /**
     * Codes run 0 to 3; CREATE is the default for new messages.
     */
    public static final int CREATE   = 0;
    public static final int PROGRESS = 1;
    public static final int SUCCESS  = 2;
    public static final int FAIL     = 3;

    private MessageV3Entity$Status() {
    }
}
