package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class MoodSuccessEntity$Info implements Serializable {
    private String          brief;
    private int             infoId;
    private String          picUrl;
    /**
     * tags stays null until set.
     */
    private ArrayList<String> tags;
    private String          url;
    // the entity this information belongs to
    final MoodSuccessEntity outer;

    /**
     * Takes its owning entity and keeps it in outer. Because outer is not transient, serializing
     * this object also writes that owner.
     */
    public MoodSuccessEntity$Info(MoodSuccessEntity entity) {
        outer = entity;
    }

    public String getBrief() {
        return brief;
    }

    public int getInfoId() {
        return infoId;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public String getUrl() {
        return url;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setInfoId(int infoId) {
        this.infoId = infoId;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
