/*
 * Holds one answer option: a local int id, a long remote id, its content and an int mark.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class TestAnswer {

    private int id;

    /**
     * remoteAnswerId is a long here, while TestQuWeiCePingOptionEntity keeps the same name as a
     * String.
     */
    private long remoteAnswerId;

    private String remoteAnswerContent;

    /**
     * An unset mark reads as 0.
     */
    private int remoteAnswerMark;

    public int getId() {
        return id;
    }

    public String getRemoteAnswerContent() {
        return remoteAnswerContent;
    }

    public long getRemoteAnswerId() {
        return remoteAnswerId;
    }

    public int getRemoteAnswerMark() {
        return remoteAnswerMark;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setRemoteAnswerContent(String remoteAnswerContent) {
        this.remoteAnswerContent = remoteAnswerContent;
    }

    public void setRemoteAnswerId(long remoteAnswerId) {
        this.remoteAnswerId = remoteAnswerId;
    }

    public void setRemoteAnswerMark(int remoteAnswerMark) {
        this.remoteAnswerMark = remoteAnswerMark;
    }
}
