package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * 消息方向 0:发出消息 1:接收消息
 */
public final class MessageV3Entity$Direction {
    /**
     * Stored in direction; SEND is the field default of MessageV3Entity.
     */
    public static final int RECEIVE = 1;
    public static final int SEND    = 0;

    private MessageV3Entity$Direction() {
    }
}
