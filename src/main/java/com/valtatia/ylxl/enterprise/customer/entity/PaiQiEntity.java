package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * A bookable time of a day on the old reservation screen, with the fields of the schedule reply
 * (GET_CONSULT_BOOK_SCHEDULE's day list).
 */
public class PaiQiEntity {

    private int id;
    private String workTime;
    private int status;
    private int consultId;

    public String getWorkTime() {
        return workTime;
    }
}
