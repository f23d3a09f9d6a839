/*
 * Stores, per question, an interval linked to completing a questionnaire as a row of the xUtils
 * table IntervalTimeEntity. Each row holds questionId, scaleId and a long intervalTime, and each
 * Gson name matches its field name. Instances start empty through the no-arg constructor and are
 * filled through the setters.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 该entity控制完成问卷的间隔时间
 * 
 */
@Table(name = "IntervalTimeEntity")
public class IntervalTimeEntity {
    @SerializedName("questionId")
    @Id
    @NoAutoIncrement
    private int  questionId;

    @SerializedName("scaleId")
    @Column(column="scaleId")
    private int  scaleId;

    @SerializedName("intervalTime")
    @Column(column="intervalTime")
    private long intervalTime;

    @SerializedName("id")
    @Id
    private int id;

    /**
     * An explicit public no-arg constructor lets reflection-based mappers create empty instances.
     */
    public IntervalTimeEntity() {
        super();
    }

    public int getId() {
        return id;
    }

    public long getIntervalTime() {
        return intervalTime;
    }

    public int getQuestionId() {
        return questionId;
    }

    public int getScaleId() {
        return scaleId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntervalTime(long intervalTime) {
        this.intervalTime = intervalTime;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setScaleId(int scaleId) {
        this.scaleId = scaleId;
    }
}
