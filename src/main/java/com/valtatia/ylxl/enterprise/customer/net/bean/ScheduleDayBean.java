/*
 * Public fields for one schedule entry; workTime stays plain text with no parsing.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

public class ScheduleDayBean{

    public String workTime;
    /**
     * 排班id
     */
    public int id;
    /**
     * 状态，0可被预约，1不可预约
     */
    public int status;

    public int consultId;
}
