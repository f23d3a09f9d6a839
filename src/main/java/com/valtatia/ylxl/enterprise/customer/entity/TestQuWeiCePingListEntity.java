/*
 * Holds one page of items, its page number and a total count, all read by Gson with no setters.
 * Absent counts read as 0 and an absent list stays null, so check the list before reading its
 * size.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TestQuWeiCePingListEntity extends BaseEntity {
    private static final long serialVersionUID = 3340838387791645341L;

    @SerializedName("list")
    private ArrayList<TestQuWeiCePingListItemEntity> list;

    @SerializedName("pageNumber")
    private int pageNumber;

    @SerializedName("totalCount")
    private int totalCount;

    public ArrayList<TestQuWeiCePingListItemEntity> getList() {
        return list;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
