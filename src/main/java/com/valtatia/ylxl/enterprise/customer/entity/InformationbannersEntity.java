/*
 * Plain holder for an information banner with no database or JSON annotations; each field has a
 * getter and a setter and nothing else.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class InformationbannersEntity {
    /**
     * Its accessors are isCollect and setIsCollect, so code expecting setCollect, as in
     * MainBannerEntity, won't find it here.
     */
    private boolean isCollect;

    private String name;
    /**
     * infoId and id are separate ints, and both stay 0 until set.
     */
    private int infoId, id;
    private String type;
    private String brief;
    private String posit;
    private String createTime;
    private String url;
    /**
     * Kept as a String, not a boolean, so callers compare its text.
     */
    private String isUse;
    private String picUrl;

    public boolean isCollect() {
        return isCollect;
    }

    public String getBrief() {
        return brief;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public int getInfoId() {
        return infoId;
    }

    public String getIsUse() {
        return isUse;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPosit() {
        return posit;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setPosit(String posit) {
        this.posit = posit;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
