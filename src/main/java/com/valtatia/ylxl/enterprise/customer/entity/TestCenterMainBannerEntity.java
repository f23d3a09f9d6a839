/*
 * Holds one banner item that Gson fills under the keys named in @SerializedName. id, url and
 * scaleId have getters but no setters, so only deserialization fills them, while name, scaleIntro
 * and isCollect can also be changed afterwards.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;

public class TestCenterMainBannerEntity extends BaseEntity {
    private static final long serialVersionUID = -982998208788637011L;

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    @SerializedName("scaleIntro")
    private String scaleIntro;

    @SerializedName("url")
    private String url;

    @SerializedName("scaleId")
    private int scaleId;

    @SerializedName("isCollect")
    private boolean isCollect;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getScaleId() {
        return scaleId;
    }

    public String getScaleIntro() {
        return scaleIntro;
    }

    public String getUrl() {
        return url;
    }

    public boolean isCollect() {
        return isCollect;
    }

    /**
     * The parameter is named collect, so the field is written without this; renaming the parameter
     * to isCollect would turn the line into a self-assignment.
     */
    public void setCollect(boolean collect) {
        isCollect = collect;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScaleIntro(String scaleIntro) {
        this.scaleIntro = scaleIntro;
    }
}
