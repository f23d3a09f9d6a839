package com.valtatia.ylxl.enterprise.customer.chat;

import java.util.List;

/**
 * The dispatcher calls these through its handler with one posted call per listener per batch.
 * Lists passed in are never empty.
 */
public interface MessageListener<Msg, Cmd> {
    /**
     * 自己发送消息结果的回调
     *
     * @param msg The message body is sent.
     */
    void onMessageSent(Msg msg, Object extra);

    /**
     * 收到消息的回调
     *
     * @param messages The message received.
     */
    void onMessagesReceived(List<Msg> messages);

    /**
     * Each command in the list has already been passed to handleCmd.
     */
    void onCmdMessagesReceived(List<Cmd> cmdMessages);

    /**
     * 收到已读回执
     *
     * Here the sender should get noticed that the messages have already been read by the receiver.
     *
     * @param messages the messages
     */
    void onMessagesRead(List<Msg> messages);

    /**
     * 收到已送达回执
     *
     * Here the sender should get noticed that the messages have already reached the receiver's device.
     *
     * @param messages the messages
     */
    void onMessagesDelivered(List<Msg> messages);
}
