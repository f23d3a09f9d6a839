/*
 * Holds one answer option read by Gson and linked to its question through remoteQuestionId. Its
 * fields have getters only, so deserialization is the only way to fill them.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;

public class TestQuWeiCePingOptionEntity extends BaseEntity {
    private static final long serialVersionUID = -8017741054244890357L;

    @SerializedName("id")
    private int id;

    @SerializedName("remoteAnswerCode")
    private String remoteAnswerCode;

    @SerializedName("remoteAnswerContent")
    private String remoteAnswerContent;

    /**
     * Kept as a String here although TestAnswer stores remoteAnswerId as a long, so comparing the
     * two needs a conversion.
     */
    @SerializedName("remoteAnswerId")
    private String remoteAnswerId;

    @SerializedName("remoteQuestionId")
    private int remoteQuestionId;

    public int getId() {
        return id;
    }

    public String getRemoteAnswerCode() {
        return remoteAnswerCode;
    }

    public String getRemoteAnswerContent() {
        return remoteAnswerContent;
    }

    public String getRemoteAnswerId() {
        return remoteAnswerId;
    }

    public int getRemoteQuestionId() {
        return remoteQuestionId;
    }
}
