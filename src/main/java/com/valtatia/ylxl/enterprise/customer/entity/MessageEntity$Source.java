package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * Int codes for MessageEntity.source. MessageEntity defaults to USER (2), not to 0, which is
 * SERVICE.
 */
public final class MessageEntity$Source {
    /**
     * 服务号
     */
    public static final int SERVICE = 0;

    /**
     * 提问
     */
    public static final int CONSULT = 1;

    /**
     * 用户
     */
    public static final int USER    = 2;

    /**
     * 通知
     */
    public final static int NOTIFY  = 3;

    /**
     * 荐宝
     */
    public static final int JIANBAO = 4;

    private MessageEntity$Source() {
    }

}
