package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;

/**
 * An item of TestQuWeiCePingListEntity's list, Serializable like that entity: the scale's id and
 * name.
 */
public class TestQuWeiCePingListItemEntity implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
