/*
 * Holds one page of the user's messages. totalCount counts all messages, while data holds only the
 * current page, so comparing the rows loaded so far with totalCount shows whether more remain.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

import java.util.List;

/**
 * One page of the user's messages and the total count of messages.
 */
public class UserMessagesBean {

    private int totalCount;
    private List<MessageList> data;

    public int getTotalCount() {
        return totalCount;
    }

    public List<MessageList> getData() {
        return data;
    }

    public static class MessageList {
        private long msgId;
        private String title;
        private String content;
        /**
         * Kept as the string the reply sends; it is not parsed into a number or a date.
         */
        private String createTime;

        public long getMsgId() {
            return msgId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
