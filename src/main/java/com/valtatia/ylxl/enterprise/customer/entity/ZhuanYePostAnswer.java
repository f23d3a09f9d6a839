/*
 * Holds one recorded answer to a scale question in private fields, with plain getters and setters
 * that neither validate nor convert values.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class ZhuanYePostAnswer {

    /**
     * answer : 2
     * answerId : 4
     * id : 8
     * key : 1409712450760
     * mark : 0
     * readScaleId : 0
     * scaleId : 2
     * time : 0
     */
    private int answer;
    private int answerId;
    private int id;
    /**
     * key needs a long: the sample value 1409712450760 is above the int maximum of 2147483647, so
     * it would not fit in an int.
     */
    private long key;
    private int mark;
    private int readScaleId;
    /**
     * scaleId is a long while the other ids are int, so code that passes it on as an int must
     * narrow it.
     */
    private long scaleId;
    /**
     * time is a double and is 0.0 when never set, which matches the sample value 0.
     */
    private double time;

    public int getAnswer() {
        return answer;
    }

    public int getAnswerId() {
        return answerId;
    }

    public int getId() {
        return id;
    }

    public long getKey() {
        return key;
    }

    public int getMark() {
        return mark;
    }

    public int getReadScaleId() {
        return readScaleId;
    }

    public long getScaleId() {
        return scaleId;
    }

    public double getTime() {
        return time;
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

    public void setKey(long key) {
        this.key = key;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setReadScaleId(int readScaleId) {
        this.readScaleId = readScaleId;
    }

    public void setScaleId(long scaleId) {
        this.scaleId = scaleId;
    }

    public void setTime(double time) {
        this.time = time;
    }
}
