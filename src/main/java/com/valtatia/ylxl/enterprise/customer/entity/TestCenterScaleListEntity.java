package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of scales of the old test center, its page number and the total count, Serializable like the
 * TestZhuanYeCePing1Entity that holds it.
 */
public class TestCenterScaleListEntity implements Serializable {

    private int totalCount;
    private ArrayList<TestCenterScaleItemEntity> list;
    private int pageNumber;

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<TestCenterScaleItemEntity> getList() {
        return list;
    }

    public void setList(ArrayList<TestCenterScaleItemEntity> list) {
        this.list = list;
    }

    public int getPageNumber() {
        return pageNumber;
    }
}
