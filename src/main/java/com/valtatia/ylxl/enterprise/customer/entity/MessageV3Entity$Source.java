package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * 消息来源
 */
public final class MessageV3Entity$Source {
    /**
     * Stored in source; USER is the default for new messages.
     */
    public static final int SERVICE = 0;
    public static final int CONSULT = 1;
    public static final int USER    = 2;
    public static final int NOTIFY  = 3;
    public static final int JIANBAO = 4;

    private MessageV3Entity$Source() {
    }
}
