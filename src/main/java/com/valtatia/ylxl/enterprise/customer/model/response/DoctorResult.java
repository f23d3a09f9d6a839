package com.valtatia.ylxl.enterprise.customer.model.response;

import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;

import java.util.ArrayList;

/**
 * One page of counsellors: its page number, its rows and the total row count.
 */
public class DoctorResult {
    public int page;
    public ArrayList<FindDocInfo> list;
    public int total;
}
