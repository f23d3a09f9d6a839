package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * The order created for a booked serious consultation.
 */
public class SeriousConsultingReservationBean {

    private long orderid;

    public long getOrderid() {
        return orderid;
    }
}
