package com.valtatia.ylxl.enterprise.customer.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of scales of the old test center and the total count, Serializable like the
 * TestZhuanYeCePing1Entity that holds it.
 */
public class TestCenterScaleListEntity implements Serializable {

    private int totalCount;
    private ArrayList<TestCenterScaleItemEntity> list;

    public int getTotalCount() {
        return totalCount;
    }

    public ArrayList<TestCenterScaleItemEntity> getList() {
        return list;
    }
}
