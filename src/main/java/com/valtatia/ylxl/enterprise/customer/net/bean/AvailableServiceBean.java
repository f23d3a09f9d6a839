package com.valtatia.ylxl.enterprise.customer.net.bean;

/**
 * Filled by JsonUtils.fromJson from the "orders" array, so the field names must match the JSON
 * keys.
 */
public class AvailableServiceBean {

    //#    string    服务名
    public String conName;
    //#    int    0课程  1咨询
    public int type;
    //#   long  课程订单id 或 咨询 id
    public long id;
    /**
     * Separate from id, whose meaning depends on type.
     */
    public long consultId;
    //#    long    创建时间
    public long createTime;
    //课程地址  图片
    public String logo;
    //绑定订单ID
    public long bookId;
}
