package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * Int codes for MessageEntity.direction. SEND is 0, the same value as an unset int.
 */
public final class MessageEntity$Direction {

    public static final int RECEIVE = 1;
    public static final int SEND    = 0;

    private MessageEntity$Direction() {
    }
}
