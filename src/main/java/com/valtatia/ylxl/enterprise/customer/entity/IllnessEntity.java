package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One question type of IllnessAndAgeEntity's "typeList": its id and name.
 */
public class IllnessEntity {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
