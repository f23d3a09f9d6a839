/*
 * Two public strings, week and workDate, stored without parsing or validation.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

public class ScheduleMonthBean {

    public String week;
    public String workDate;
}
