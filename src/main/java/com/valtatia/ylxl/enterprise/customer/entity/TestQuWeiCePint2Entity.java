package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;

/**
 * A fun-test type of the old test center ("types" in TestQuWeiCePing1Entity), Serializable like
 * that entity: its id and name.
 */
public class TestQuWeiCePint2Entity implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
