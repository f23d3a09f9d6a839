/*
 * Bundles one DoctorInfoEntity with the counts adviceCount, attitudeCount and overallCount, a fans
 * count and fellow flag, lists of consult type strings, UserEvaluationEntity items and
 * ProductEntity items, and the int fields isChange and isenpay. Unlike ProductEntity it is not
 * Serializable, and it has no logic: each field has one getter and one setter.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.ArrayList;

public class ResumeOfDoctorEntity {
    private int adviceCount;
    private int attitudeCount;
    /**
     * consult is of the DoctorInfoEntity type that ProductEntity.getConsult also returns.
     */
    private DoctorInfoEntity consult;
    private ArrayList<String> consultType;
    private String display;
    private ArrayList<UserEvaluationEntity> evaluates;
    /** 粉丝数 */
    private int fans;
    /** 是否已经关注此医生 */
    private boolean fellow;
    /**
     * isChange here is an int, while QuestionEntity keeps a boolean of the same name.
     */
    private int isChange;
    private int isenpay;
    private int overallCount;
    private ArrayList<ProductEntity> productList;

    public int getAdviceCount() {
        return this.adviceCount;
    }

    public int getAttitudeCount() {
        return this.attitudeCount;
    }

    public DoctorInfoEntity getConsult() {
        return consult;
    }

    public ArrayList<String> getConsultType() {
        return this.consultType;
    }

    public String getDisplay() {
        return this.display;
    }

    public ArrayList<UserEvaluationEntity> getEvaluates() {
        return this.evaluates;
    }

    /**
     * @return the fans : 粉丝数
     */
    public int getFans() {
        return this.fans;
    }

    /**
     * @return the isChange
     */
    public int getIsChange() {
        return isChange;
    }

    /**
     * @return the isenpay
     */
    public int getIsenpay() {
        return isenpay;
    }

    public int getOverallCount() {
        return this.overallCount;
    }

    /**
     * @return the productList
     */
    public ArrayList<ProductEntity> getProductList() {
        // The list getters hand back the stored ArrayList itself, so a caller that adds or removes
        // items changes this object's list too.
        return productList;
    }

    /**
     * @return the fellow false : 没有关注<br>
     *         true : 已经关注
     */
    public boolean isFellow() {
        return fellow;
    }

    public void setAdviceCount(int adviceCount) {
        this.adviceCount = adviceCount;
    }

    public void setAttitudeCount(int attitudeCount) {
        this.attitudeCount = attitudeCount;
    }

    public void setConsult(DoctorInfoEntity consult) {
        this.consult = consult;
    }

    public void setConsultType(ArrayList<String> consultType) {
        this.consultType = consultType;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    public void setEvaluates(ArrayList<UserEvaluationEntity> evaluates) {
        this.evaluates = evaluates;
    }

    /**
     * @param fans
     *            the fans to set
     */
    public void setFans(int fans) {
        this.fans = fans;
    }

    /**
     * @param fellow
     *            the fellow to set
     */
    public void setFellow(boolean fellow) {
        this.fellow = fellow;
    }

    /**
     * @param isChange
     *            the isChange to set
     */
    public void setIsChange(int isChange) {
        this.isChange = isChange;
    }

    /**
     * @param isenpay
     *            the isenpay to set
     */
    public void setIsenpay(int isenpay) {
        this.isenpay = isenpay;
    }

    public void setOverallCount(int overallCount) {
        this.overallCount = overallCount;
    }

    /**
     * @param productList
     *            the productList to set
     */
    public void setProductList(ArrayList<ProductEntity> productList) {
        // Keeps the given list reference rather than a copy, so later changes by the caller show
        // here, and a null is stored as it is.
        this.productList = productList;
    }

}
