package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * A bookable day of the old reservation screen: workDate as "yyyy-MM-dd..." and its weekday.
 */
public class PaiQIDateEntity {

    private String workDate;
    private String week;

    public String getWorkDate() {
        return workDate;
    }

    public String getWeek() {
        return week;
    }
}
