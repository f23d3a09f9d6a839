package com.valtatia.ylxl.enterprise.customer.entity;

/**
 * A catalog of the old information pages; each catalog gets a page, passed "catalogid" and
 * "catalogname".
 */
public class InformationKindEntity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
