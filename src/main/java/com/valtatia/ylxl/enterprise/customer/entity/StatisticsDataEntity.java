/*
 * Carries one set of statistics: paired totals and per-person counts for consultations,
 * evaluations, views and listens, the registration count, and two warning groups. Each warning
 * group has a count and a list of WarningPersonalInfoBean. Every getter returns its field
 * unchanged and every setter overwrites it without checks. The counts and lists are independent
 * fields; nothing in the class derives one from another.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.valtatia.ylxl.enterprise.customer.net.bean.WarningPersonalInfoBean;

import java.util.ArrayList;

public class StatisticsDataEntity {
    public int getConsultation_total() {
        return consultation_total;
    }

    /**
     * Each *_total field is stored apart from its *_userCount partner, and nothing here checks
     * that the total is at least the user count.
     */
    private int consultation_total; //　:总咨询次数　,

    public int getConsultation_userCount() {
        return consultation_userCount;
    }

    private int consultation_userCount; //　:咨询人次　,

    public int getEvaluation_total() {
        return evaluation_total;
    }

    private int evaluation_total; //　:总评估次数　,

    public int getEvaluation_userCount() {
        return evaluation_userCount;
    }

    private int evaluation_userCount; //　:评估人次　

    public int getInfo_total() {
        return info_total;
    }

    private int info_total; //　:总查看次数　,

    public int getInfo_userCount() {
        return info_userCount;
    }

    private int info_userCount; //　:查看人次　,

    public int getListen_total() {
        return listen_total;
    }

    private int listen_total; //　:累计试听次数　,

    public int getListen_userCount() {
        return listen_userCount;
    }

    private int listen_userCount; //　:试听人次　,

    public int getMentalHealthCount() {
        return mentalHealthCount;
    }

    /**
     * mentalHealthCount is not computed from mentalHealthList.size(), so a list holding fewer
     * entries than the count is possible; read each field for its own purpose.
     */
    private int mentalHealthCount; //　:心理健康低的总人数　,

    /**
     * Returns the stored list, not a copy, so changes made by the caller affect this object; the
     * list is null until it is set.
     */
    public ArrayList<WarningPersonalInfoBean> getMentalHealthList() {
        return mentalHealthList;
    }

    private ArrayList<WarningPersonalInfoBean> mentalHealthList; //　:低心理健康人员信息　,

    public int getPressureCount() {
        return pressureCount;
    }

    /**
     * pressureCount and pressureList are related in the same way as the mental-health pair, with
     * the count kept separately from the list.
     */
    private int pressureCount; //　:压力指数偏高总人数　,

    public ArrayList<WarningPersonalInfoBean> getPressureList() {
        return pressureList;
    }

    private ArrayList<WarningPersonalInfoBean> pressureList; //　:缺乏耐心或情绪人员信息　,

    /**
     * regist is the only registration figure here and has no per-person counterpart.
     */
    public int getRegist() {
        return regist;
    }

    private int regist; //　:注册总人数　,

    /**
     * All setters accept any int, including negative values, and never recompute related fields.
     */
    public void setConsultation_total(int consultation_total) {
        this.consultation_total = consultation_total;
    }

    public void setConsultation_userCount(int consultation_userCount) {
        this.consultation_userCount = consultation_userCount;
    }

    public void setEvaluation_total(int evaluation_total) {
        this.evaluation_total = evaluation_total;
    }

    public void setEvaluation_userCount(int evaluation_userCount) {
        this.evaluation_userCount = evaluation_userCount;
    }

    public void setInfo_total(int info_total) {
        this.info_total = info_total;
    }

    public void setInfo_userCount(int info_userCount) {
        this.info_userCount = info_userCount;
    }

    public void setListen_total(int listen_total) {
        this.listen_total = listen_total;
    }

    public void setListen_userCount(int listen_userCount) {
        this.listen_userCount = listen_userCount;
    }

    public void setMentalHealthCount(int mentalHealthCount) {
        this.mentalHealthCount = mentalHealthCount;
    }

    public void setMentalHealthList(ArrayList<WarningPersonalInfoBean> mentalHealthList) {
        this.mentalHealthList = mentalHealthList;
    }

    public void setPressureCount(int pressureCount) {
        this.pressureCount = pressureCount;
    }

    public void setPressureList(ArrayList<WarningPersonalInfoBean> pressureList) {
        this.pressureList = pressureList;
    }

    public void setRegist(int regist) {
        this.regist = regist;
    }
}
