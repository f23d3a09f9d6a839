/*
 * Holds one scale entry entirely as strings, with no Gson or xUtils annotations, so any JSON
 * mapping goes by the exact field names. id, isOnly, status, scaleCode and scaleTypeId are all
 * text here, while TestInfo keeps them as numbers. Callers that compare or sort these values must
 * parse them first, and a missing value is null rather than 0.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

public class SpecialtyTestEntity {
    //--------------特测首页实体---------
    private String createTime;//时间
    private String guide;//注意事项
    /**
     * A String id, so "10" and "010" are different values here, unlike the int id in TestInfo.
     */
    private String id;//id
    private String instrUrl;//指导语
    private String introUrl;//测试介绍
    private String isOnly;
    private String logo;//图片连接
    private String name;//量表名
    private String remoteScaleId;
    private String remoteScaleName;
    /**
     * scaleCode is text here and an int in TestInfo, so leading zeros survive only in this class.
     */
    private String scaleCode;
    private String scaleImage;
    private String scaleIntro;
    private String scaleTypeId;//量表的分类
    private String scaleVersion;
    /**
     * Compare status as text or parse it first; a null status makes Integer.parseInt throw.
     */
    private String status;

    /**
     * Getters and setters pass values through unchanged, with no trimming, parsing or defaulting,
     * so an absent field stays null.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInstrUrl() {
        return instrUrl;
    }

    public void setInstrUrl(String instrUrl) {
        this.instrUrl = instrUrl;
    }

    public String getIntroUrl() {
        return introUrl;
    }

    public void setIntroUrl(String introUrl) {
        this.introUrl = introUrl;
    }

    public String getIsOnly() {
        return isOnly;
    }

    public void setIsOnly(String isOnly) {
        this.isOnly = isOnly;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemoteScaleId() {
        return remoteScaleId;
    }

    public void setRemoteScaleId(String remoteScaleId) {
        this.remoteScaleId = remoteScaleId;
    }

    public String getRemoteScaleName() {
        return remoteScaleName;
    }

    public void setRemoteScaleName(String remoteScaleName) {
        this.remoteScaleName = remoteScaleName;
    }

    public String getScaleCode() {
        return scaleCode;
    }

    public void setScaleCode(String scaleCode) {
        this.scaleCode = scaleCode;
    }

    public String getScaleImage() {
        return scaleImage;
    }

    public void setScaleImage(String scaleImage) {
        this.scaleImage = scaleImage;
    }

    public String getScaleIntro() {
        return scaleIntro;
    }

    public void setScaleIntro(String scaleIntro) {
        this.scaleIntro = scaleIntro;
    }

    public String getScaleTypeId() {
        return scaleTypeId;
    }

    public void setScaleTypeId(String scaleTypeId) {
        this.scaleTypeId = scaleTypeId;
    }

    public String getScaleVersion() {
        return scaleVersion;
    }

    public void setScaleVersion(String scaleVersion) {
        this.scaleVersion = scaleVersion;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
