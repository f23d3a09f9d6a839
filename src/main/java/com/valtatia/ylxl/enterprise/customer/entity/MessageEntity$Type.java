package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * The codes are not contiguous, with VOICE at 5, so don't use them as array indexes.
 */
public final class MessageEntity$Type {

    public static final int TXT     = 1;

    public static final int PICTURE = 2;

    
    public static final int VOICE   = 5;

    private MessageEntity$Type() {
    }

}
