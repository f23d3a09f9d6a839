/*
 * Plain record for one service entry, with every field read and written through getters and
 * setters. It also acts as an EvaluateActivity finish listener: when evaluation completes,
 * onEvaluateFinish marks this record as evaluated in place. Any list holding this same instance
 * therefore sees the new state without a reload. typeId starts at a sentinel rather than 0 so that
 * an unset type can be told apart.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.valtatia.ylxl.enterprise.customer.activity.EvaluateActivity;

/**
 * 服务记录表
 */
public class SeriousConsultingBean implements EvaluateActivity.EvaluateFinishListener {

    /**
     * 问题描述
     */
    private String brief;
    /**
     * 头像
     */
    private String logo;
    /**
     * 真实姓名
     */
    private String consultName;
    /**
     * 创建时间
     */
    private long createTime;
    /**
     * 联系电话
     */
    private String mobile;

    private int consultId;

    /**
     * Starts at -10001, the same sentinel Sex uses for an unknown value, so a bean whose type was
     * never set differs from one set to 0.
     */
    private int typeId = -10001;

    private long bookId;

    private int status;

    private long consultDate;

    private int bookType;
    /**
     * 问题详情id
     */
    private long questionId;
    /**
     * 结束时间
     */
    private long endTime;

    /**
     * 是否可以重新预约
     */
    private int retry;
    /**
     * 评价状态 0未评价 1已评价
     */
    private int evaluate;

    private int consultFinished;

    private String huanxin;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    public String getConsultName() {
        return consultName;
    }

    public void setConsultName(String consultName) {
        this.consultName = consultName;
    }

    public int getRetry() {
        return retry;
    }

    public void setRetry(int retry) {
        this.retry = retry;
    }

    public int getConsultFinished() {
        return consultFinished;
    }

    public void setConsultFinished(int consultFinished) {
        this.consultFinished = consultFinished;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public long getConsultDate() {
        return consultDate;
    }

    public void setConsultDate(long consultDate) {
        this.consultDate = consultDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getConsultId() {
        return consultId;
    }

    public void setConsultId(int consultId) {
        this.consultId = consultId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getHuanxin() {
        return huanxin;
    }

    public void setHuanxin(String huanxin) {
        this.huanxin = huanxin;
    }

    public long getBookId() {
        return bookId;
    }

    public void setBookId(long bookId) {
        this.bookId = bookId;
    }

    public int getBookType() {
        return bookType;
    }

    public void setBookType(int bookType) {
        this.bookType = bookType;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Sets evaluate to 1, the 已评价 value listed in its field comment. Only setEvaluate can set it
     * back to 0.
     */
    @Override
    public void onEvaluateFinish() {
        this.evaluate = 1;
    }
}
