/*
 * Plain holder for one psychological assessment entry, with a getter and a setter for each private
 * field and no logic beyond them.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

/**
 * 功能： 心理测评
 */
public class XinLiCePingBean {
    /**
     * isView is passed through as a raw int; unlike the 0/1 helpers in WeiCourseVideoBean, callers
     * must compare its value themselves.
     */
    private int isView;
    private String aboutUrl;
    private String descri;
    private String logo;
    private int scaleCode;
    private String url;

    public int getIsView() {
        return isView;
    }

    public void setIsView(int isView) {
        this.isView = isView;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}
