package com.valtatia.ylxl.enterprise.customer.net.bean;

/**
 * One item of the organization list. createTime is in seconds.
 */
public class OrganiziationBean {

    private long id;
    private String title;
    private String brif;
    private long createTime;

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getBrif() {
        return brif;
    }

    public long getCreateTime() {
        return createTime;
    }
}
