package com.valtatia.ylxl.enterprise.customer.net.bean;

import java.io.Serializable;

/**
 * A department of the data center filter. isSelected is the flag the filter screens toggle; the
 * server may send it too.
 */
public class DataCenterDepartment implements Serializable {

    private long deptId;
    private String deptName;
    public boolean isSelected;

    public long getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }
}
