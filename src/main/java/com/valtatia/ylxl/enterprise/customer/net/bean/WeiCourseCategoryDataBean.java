/*
 * Holds one category's id and name through public fields only.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

public class WeiCourseCategoryDataBean {

    public int id;
    public String name;
}
