/*
 * Plain holder of a name, picture URL, brief and link.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

public class ShareDataBean{

    public String name;
    public String picUrl;
    public String brief;
    public String url;
}
