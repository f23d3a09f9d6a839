/*
 * Holds initialisation settings read as a whole: the string lists adjustDes, minuses and
 * positives, two prompt strings, a keepTime integer and a list of InitDataBean.TypeListBean. Two
 * accessor pairs, getNameIdEntities/setNameIdEntities and getTypeList/setTypeList, read and write
 * the same typeList field, so a list set through either pair is what both getters return.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.valtatia.ylxl.enterprise.customer.net.bean.InitDataBean.TypeListBean;

import java.util.List;

/**
 * 初始化配置信息
 * 
 */
public class InitDisDataEntity {

    private List<String> adjustDes;
    private String       imagePrompt;
    private int          keepTime;
    private List<String> minuses;
    private List<TypeListBean> typeList;
    private List<String> positives;
    private String       prompt;

    public List<String> getAdjustDes() {
        return adjustDes;
    }

    public String getImagePrompt() {
        return imagePrompt;
    }

    public int getKeepTime() {
        return keepTime;
    }

    public List<String> getMinuses() {
        return minuses;
    }

    /**
     * Same result as getTypeList: both return the single typeList reference, so a list passed to
     * setTypeList is also what this returns.
     */
    public List<TypeListBean> getNameIdEntities() {
        return typeList;
    }

    public List<String> getPositives() {
        return positives;
    }

    public String getPrompt() {
        return prompt;
    }

    public List<TypeListBean> getTypeList() {
        return typeList;
    }

    public void setAdjustDes(List<String> adjustDes) {
        this.adjustDes = adjustDes;
    }

    public void setImagePrompt(String imagePrompt) {
        this.imagePrompt = imagePrompt;
    }

    public void setKeepTime(int keepTime) {
        this.keepTime = keepTime;
    }

    public void setMinuses(List<String> minuses) {
        this.minuses = minuses;
    }

    /**
     * Overwrites typeList, the same field setTypeList writes, so whichever of the two setters runs
     * last decides the list.
     */
    public void setNameIdEntities(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

    public void setPositives(List<String> positives) {
        this.positives = positives;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setTypeList(List<TypeListBean> typeList) {
        this.typeList = typeList;
    }

}
