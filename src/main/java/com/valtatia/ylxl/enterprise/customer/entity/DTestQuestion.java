/*
 * Holds one test question: its text, its DTestAnswer options, the scaleId it belongs to and an
 * answerId, with getters and setters only and no checks.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.List;

public class DTestQuestion extends BaseEntity {

    private static final long serialVersionUID = 7611493866279938868L;
    private int answerId;
    private int id;
    private List<DTestAnswer> options;
    private String question;
    private int scaleId;

    public int getAnswerId() {
        return answerId;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this question.
     */
    public List<DTestAnswer> getOptions() {
        return options;
    }

    public String getQuestion() {
        return question;
    }

    public int getScaleId() {
        return scaleId;
    }

    public void setAnswerId(int answerId) {
        this.answerId = answerId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOptions(List<DTestAnswer> options) {
        this.options = options;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setScaleId(int scaleId) {
        this.scaleId = scaleId;
    }
}
