/*
 * Has the same course fields as WeiCourseListDataBean plus realPay and orderTime, both held as
 * strings. The two classes share no code, so a field added to one is absent from the other.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

import java.util.ArrayList;

public class WeiCourseListOrderDataBean {

    public String img_path;
    public int courseId;
    public String brief;
    public String yxlCourseUrl;
    public String create_time;
    public String deailUrl;
    public String name;
    public String url;
    public int urlType;
    public String duration;
    public int is_rel;
    public int id;
    public String imgPath;
    public String speaker;
    public int spraker_id;
    public int status;
    public String realPay;
    public String orderTime;
    public int payType;
    public ArrayList<String> tags;
}
