/*
 * Holds a stress-warning summary: a list of WarningPersonalInfoBean entries with a count, a
 * description, a logo and a scale code, reached through getters and setters. It implements
 * Serializable so it can be put into an Intent or Bundle, which also requires every list element
 * to be serializable.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 功能： 压力预警
 */
public class YaLiYuJingBean implements Serializable{
    public ArrayList<WarningPersonalInfoBean> getList() {
        return list;
    }

    public void setList(ArrayList<WarningPersonalInfoBean> list) {
        this.list = list;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getDescri() {
        return descri;
    }

    public void setDescri(String descri) {
        this.descri = descri;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getScaleCode() {
        return scaleCode;
    }

    public void setScaleCode(int scaleCode) {
        this.scaleCode = scaleCode;
    }

    /**
     * Fixed version id, so stored or passed copies stay readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private ArrayList<WarningPersonalInfoBean> list;
    /**
     * count is stored on its own and is not derived from list.size(), so the two values can
     * differ.
     */
    private int count;
    private String descri;
    private String logo;
    private int scaleCode;
    // the group's report page, read by the older WarringActivity
    private String url;
}
