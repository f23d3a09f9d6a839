/*
 * Holds one submitted answer as plain data: the time spent, the chosen mark, and the question and
 * answer ids. It carries no database or JSON annotations, and each accessor copies one value
 * without checks, so an unset field reads as zero.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * <p>
 * 提交答案
 * </p>
 */
public class PostAnswer {
    /**
     * 答题时间
     */
    private double time;
    /**
     * 答案
     */
    private int    mark;
    /**
     * 题目id
     */
    private long   questionID;
    /**
     * 答案id
     */
    private long   answerID;

    public long getAnswerID() {
        return answerID;
    }

    public int getMark() {
        return mark;
    }

    public long getQuestionID() {
        return questionID;
    }

    public double getTime() {
        return time;
    }

    public void setAnswerID(long answerID) {
        this.answerID = answerID;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setQuestionID(long questionID) {
        this.questionID = questionID;
    }

    public void setTime(double time) {
        this.time = time;
    }
}
