/*
 * Holds one scale list item that Gson fills under the keys named in @SerializedName, and every
 * field has a setter. Unlike TestCenterMainBannerEntity, it carries a logo and a type and lets id
 * be set.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;

public class TestCenterScaleItemEntity extends BaseEntity {
    private static final long serialVersionUID = 6363019954149590444L;

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("scaleIntro")
    private String scaleIntro;

    @SerializedName("logo")
    private String logo;

    @SerializedName("type")
    private int type;

    /**
     * isAnswer is an int while isCollect is a boolean, so the JSON must send a number for the
     * first and true or false for the second; an absent isAnswer reads as 0.
     */
    @SerializedName("isAnswer")
    private int isAnswer;

    @SerializedName("url")
    private String url;

    @SerializedName("isCollect")
    private boolean isCollect;

    public int getId() {
        return id;
    }

    public int getIsAnswer() {
        return isAnswer;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getScaleIntro() {
        return scaleIntro;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * Writes isCollect directly because the parameter is named collect.
     */
    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsAnswer(int isAnswer) {
        this.isAnswer = isAnswer;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScaleIntro(String scaleIntro) {
        this.scaleIntro = scaleIntro;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
