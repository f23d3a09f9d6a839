/*
 * Read-only record of a recommended article. With no setters or constructor, its fields are filled
 * reflectively, and unset ones read as null, 0 or false.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import java.util.List;

/**
 * An article recommended on the home page. infoType 2 is a one-off (paid) article.
 */
public class CmeList {

    private long id;
    private String picUrl;
    private String brief;
    private String catalogName;
    /**
     * Stays null when the reply has no tags, so check for null before iterating.
     */
    private List<String> tags;
    private int infoType;
    private boolean isCollect;
    private String url;

    public long getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getBrief() {
        return brief;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getInfoType() {
        return infoType;
    }

    public boolean isCollect() {
        return isCollect;
    }

    public String getUrl() {
        return url;
    }
}
