/*
 * Carries one recommendation record: integer free, infoId and isConsult values, a double price,
 * and a listen item typed as RecommendForAssessmentResultBean.Listen. It is a plain holder with
 * paired getters and setters and no logic.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * Describe:推荐信息
 *
 */
public class GetRecommendFortestEntity {
    private int    free;
    private int    infoId;
    private int    isConsult;
    private RecommendForAssessmentResultBean.Listen listen;
    private double price;

    public int getFree() {
        return free;
    }

    public int getInfoId() {
        return infoId;
    }

    public int getIsConsult() {
        return isConsult;
    }

    /**
     * Returns the stored Listen reference itself, so a caller that changes that object changes
     * what this entity holds too.
     */
    public RecommendForAssessmentResultBean.Listen getListen() {
        return listen;
    }

    public double getPrice() {
        return price;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public void setIsConsult(int isConsult) {
        this.isConsult = isConsult;
    }

    public void setListen(RecommendForAssessmentResultBean.Listen listen) {
        this.listen = listen;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
