package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * A bookable time of a day on the old reservation screen. Its callers read no member yet.
 */
public class PaiQiEntity {
}
