package com.valtatia.ylxl.enterprise.customer.net.bean;

/**
 * A listening category. The list screen hands getId() on as the int extra "catalogId".
 */
public class ListenHeartTypeBean {

    private int id;
    private String name;
    private String brief;
    private String icon;
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }
}
