package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;

/**
 * An option of a DTestQuestion, Serializable like the question that holds it: its key (the answer
 * sent for the question, the option's id) and its text.
 */
public class DTestAnswer implements Serializable {
    // The server checks each answer against the option ids, so the key is read from "id".
    @com.google.gson.annotations.SerializedName("id")
    private int key;
    private String value;

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
