/*
 * Wraps one response holding the banner pictures and a list of types, both read by Gson. There are
 * no setters, and either list is null when its key is absent, so callers must check before
 * iterating.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TestQuWeiCePing1Entity extends BaseEntity {
    private static final long serialVersionUID = -8529647062220406955L;

    @SerializedName("pictures")
    private ArrayList<TestCenterMainBannerEntity> pictures;

    @SerializedName("types")
    private ArrayList<TestQuWeiCePint2Entity> types;

    public ArrayList<TestCenterMainBannerEntity> getPictures() {
        return pictures;
    }

    public ArrayList<TestQuWeiCePint2Entity> getTypes() {
        return types;
    }
}
