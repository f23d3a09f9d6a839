/*
 * Carries the data for a doctor's home page: rating scores, fan count, a liked flag, the doctor's
 * own info, consult types, products, the evaluation list, a share-button display value and two int
 * flags. Every field is private behind a getter and setter pair with no logic, so values are
 * exactly what was stored; the list getters hand back the same list object that was set.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

import com.valtatia.ylxl.enterprise.customer.entity.DoctorInfoBean;
import com.valtatia.ylxl.enterprise.customer.entity.UserEvaluationEntity;

import java.util.ArrayList;

/**
 * 医生个人主页数据实体类
 */
public class DoctorHomepageInfoBean {
    //同行者付费模式修改
    private int isChange;//0不可以修改，1可以修改

    /**
     * Unset int fields such as isChange and isenpay read as 0, which for isChange matches the 0 =
     * cannot modify case.
     */
    public int getIsChange() {
        return isChange;
    }

    public void setIsChange(int isChange) {
        this.isChange = isChange;
    }

    /**
     * 是否显示分享按钮
     */
    private String display;

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }

    //同行者是否开启
    private int isenpay;

    public int getIsenpay() {
        return isenpay;
    }

    public void setIsenpay(int isenpay) {
        this.isenpay = isenpay;
    }

    //医生评价列表
    private ArrayList<UserEvaluationEntity> evaluates;

    public ArrayList<UserEvaluationEntity> getEvaluates() {
        return evaluates;
    }

    public void setEvaluates(ArrayList<UserEvaluationEntity> evaluates) {
        this.evaluates = evaluates;
    }

    //建议  满分为5
    private int adviceCount;
    //态度  满分为5
    private int attitudeCount;
    //综合评价  满分为5
    private int overallCount;
    //粉丝数量
    private int fans;
    //是否喜欢
    private boolean fellow;
    //医生信息
    private DoctorInfoBean consult;
    /**
     * consultType and productList have no comment of their own; both stay null until set, so
     * callers should expect null before the data arrives.
     */
    private ArrayList<String> consultType;
    private ArrayList<ProductBean> productList;

    public ArrayList<ProductBean> getProductList() {
        return productList;
    }

    public void setProductList(ArrayList<ProductBean> productList) {
        this.productList = productList;
    }

    public int getAdviceCount() {
        return adviceCount;
    }

    public void setAdviceCount(int adviceCount) {
        this.adviceCount = adviceCount;
    }

    public int getAttitudeCount() {
        return attitudeCount;
    }

    public void setAttitudeCount(int attitudeCount) {
        this.attitudeCount = attitudeCount;
    }

    public int getOverallCount() {
        return overallCount;
    }

    public void setOverallCount(int overallCount) {
        this.overallCount = overallCount;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    /**
     * The boolean field fellow is exposed as isFellow, following the isX getter form for booleans.
     */
    public boolean isFellow() {
        return fellow;
    }

    public void setFellow(boolean fellow) {
        this.fellow = fellow;
    }

    public DoctorInfoBean getConsult() {
        return consult;
    }

    public void setConsult(DoctorInfoBean consult) {
        this.consult = consult;
    }

    public ArrayList<String> getConsultType() {
        return consultType;
    }

    public void setConsultType(ArrayList<String> consultType) {
        this.consultType = consultType;
    }
}
