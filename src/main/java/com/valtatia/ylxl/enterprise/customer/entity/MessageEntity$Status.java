package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * Int codes for MessageEntity.messageStatus. CREATE is 0, so a zero value reads as created.
 */
public final class MessageEntity$Status {

    /**
     * 状态为创建，即刚插入表时
     */
    public static final int CREATE  = 0;

    /**
     * 状态为进行中
     */
    public static final int PROGRESS = 1;

    /**
     * 状态为发送成功
     */
    public static final int SUCCESS = 2;
    
    /**
     * 状态为失败
     */
    public static final int FAIL    = 3;


    private MessageEntity$Status() {
    }
}
