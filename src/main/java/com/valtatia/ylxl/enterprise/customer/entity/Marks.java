/*
 * Records one scored answer as a row of the xUtils table Marks, read from JSON under the Gson
 * names answer, answerId, id, key, mark and scaleId. The primary key is the number column, which
 * has no Gson name. realScaleId is a separately stored scale id marked with @Expose. The other
 * fields are plain getter and setter pairs.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "Marks")
public class Marks {

    /**
     * 答案
     */
    @Column(column = "answer")
    @SerializedName("answer")
    private int  answer;

    /**
     * 答案ID
     */
    @SerializedName("answerId")
    private int  answerId;

    /**
     * ID
     */
    @Column(column = "id")
    @NoAutoIncrement
    @SerializedName("id")
    private int  id;

    /**
     * 键
     */
    @Column(column = "key")
    @SerializedName("key")
    private Long key;

    /**
     * 分数
     */
    @Column(column = "mark")
    @SerializedName("mark")
    private int  mark;

    /**
     * 自定义ID
     */
    @Id(column = "number")
    private long number;

    /**
     * 自定义scaleId
     */
    @Expose(deserialize = false, serialize = false)
    @Column(column = "realScaleId")
    private long realScaleId;

    /**
     * scaleId
     */
    @Column(column = "scaleId")
    @SerializedName("scaleId")
    private long scaleId;

    public int getAnswer() {
        return answer;
    }

    public int getAnswerId() {
        return answerId;
    }

    public int getId() {
        return id;
    }

    /**
     * key is a boxed Long, so it is null until set, and unboxing that result into a long throws
     * NullPointerException.
     */
    public Long getKey() {
        return key;
    }

    public int getMark() {
        return mark;
    }

    public long getRealScaleId() {
        return realScaleId;
    }

    /**
     * scaleId, unlike realScaleId, carries a Gson name and so is filled from the JSON key scaleId.
     */
    public long getScaleId() {
        return scaleId;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setRealScaleId(long realScaleId) {
        this.realScaleId = realScaleId;
    }

    public void setScaleId(long scaleId) {
        this.scaleId = scaleId;
    }

}
