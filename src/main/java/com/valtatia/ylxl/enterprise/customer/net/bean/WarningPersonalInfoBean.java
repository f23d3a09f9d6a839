package com.valtatia.ylxl.enterprise.customer.net.bean;

import java.io.Serializable;

/**
 * A person flagged by a warning scale, with the page of their result (url). Serializable because
 * the list travels in an Intent inside YaLiYuJingBean.
 */
public class WarningPersonalInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;
    private String userName;
    private String deptName;
    private String position;
    private String mobile;
    private String url;

    public String getUserName() {
        return userName;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getPosition() {
        return position;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUrl() {
        return url;
    }
}
