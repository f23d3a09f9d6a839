package com.valtatia.ylxl.enterprise.customer.adapter;

import android.content.Context;

import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;

import java.util.ArrayList;

/**
 * FindDoctorAdapter rows over the caller's own list, so the caller's later changes to that list
 * show after notifyDataSetChanged.
 */
public class ConsultantAdapter extends FindDoctorAdapter {

    public ConsultantAdapter(Context context, ArrayList<FindDocInfo> list) {
        super(context);
        this.items = list;
    }
}
