/*
 * Holds one assessment's summary: its scale id, name, image URL, remark, and start and leave
 * times. In its DAO, scaleId is the row's INTEGER primary key, so a record saved with a null
 * scaleId receives the row id that SQLite assigns.
 */
package com.valtatia.ylxl.enterprise.customer.db.personal;

/**
 * Entity mapped to table "AssessmentRecordInfo".
 */
public class AssessmentRecordInfo {

    /**
     * Left null until insert when the database is to choose the id.
     */
    private Long scaleId;
    private String name;
    private String imageUrl;
    private String remark;
    private Long startTime;
    /**
     * Both times are nullable Longs; a null leaves the column NULL.
     */
    private Long leaveTime;

    public AssessmentRecordInfo() {
    }

    public AssessmentRecordInfo(Long scaleId, String name, String imageUrl, String remark, Long startTime, Long leaveTime) {
        this.scaleId = scaleId;
        this.name = name;
        this.imageUrl = imageUrl;
        this.remark = remark;
        this.startTime = startTime;
        this.leaveTime = leaveTime;
    }

    public Long getScaleId() {
        return scaleId;
    }

    public void setScaleId(Long scaleId) {
        this.scaleId = scaleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getStartTime() {
        return startTime;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public Long getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(Long leaveTime) {
        this.leaveTime = leaveTime;
    }

}
