package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * An article of the old information list: its page (url), visit count and collected flag.
 */
public class InformationEntity {

    private long id;
    private String name;
    private String url;
    private int visit;
    private boolean isCollect;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public int getVisit() {
        return visit;
    }

    public void setVisit(int visit) {
        this.visit = visit;
    }

    public void setIsCollect(boolean isCollect) {
        this.isCollect = isCollect;
    }
}
