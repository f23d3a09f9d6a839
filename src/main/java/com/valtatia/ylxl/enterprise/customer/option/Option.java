/*
 * Contract for a selectable list entry: an int id and a display name.
 */
package com.valtatia.ylxl.enterprise.customer.option;

/**
 * 只要实现了该接口，就可以作为选项放入到adapter中
 */
public interface Option {
    int getId();
    String getName();
}
