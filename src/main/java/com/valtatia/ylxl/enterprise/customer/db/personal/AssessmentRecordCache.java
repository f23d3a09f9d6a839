/*
 * Holds one cached answer of an assessment: the scale, question and answer ids, an option id, a
 * type, a time and a start time, all nullable. Its text id is built from the first three ids, so
 * buildKey() must run after those are set and before the record is stored under that id.
 */
package com.valtatia.ylxl.enterprise.customer.db.personal;

/**
 * Entity mapped to table "AssessmentRecordCache".
 */
public class AssessmentRecordCache {

    private String id;
    private Long realScaleId;
    private Long questionId;
    private Long questionAnswerId;
    private String optionId;
    private Integer type;
    /**
     * Kept as a Double, so its DAO stores it in a REAL column rather than an INTEGER one.
     */
    private Double time;
    private Long startTime;

    public AssessmentRecordCache() {
    }

    public AssessmentRecordCache(String id, Long realScaleId, Long questionId, Long questionAnswerId, String optionId, Integer type, Double time, Long startTime) {
        this.id = id;
        this.realScaleId = realScaleId;
        this.questionId = questionId;
        this.questionAnswerId = questionAnswerId;
        this.optionId = optionId;
        this.type = type;
        this.time = time;
        this.startTime = startTime;
    }

    /**
     * One row per answer of a scale, e.g. scale 3, question 12, answer 40 gives "3_12_40".
     */
    public static String buildKey(long scaleId, long questionId, long answerId) {
        // The underscores keep the ids apart: scale 1 with question 23 gives "1_23_..." while
        // scale 12 with question 3 gives "12_3_...".
        return scaleId + "_" + questionId + "_" + answerId;
    }

    public void buildKey() {
        // Unboxing throws NullPointerException if any of the three ids is null; two records with
        // the same three ids get the same id and so map to one row.
        id = buildKey(realScaleId, questionId, questionAnswerId);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getRealScaleId() {
        return realScaleId;
    }

    public void setRealScaleId(Long realScaleId) {
        this.realScaleId = realScaleId;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public Long getQuestionAnswerId() {
        return questionAnswerId;
    }

    public void setQuestionAnswerId(Long questionAnswerId) {
        this.questionAnswerId = questionAnswerId;
    }

    public String getOptionId() {
        return optionId;
    }

    public void setOptionId(String optionId) {
        this.optionId = optionId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Double getTime() {
        return time;
    }

    public void setTime(Double time) {
        this.time = time;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

}
