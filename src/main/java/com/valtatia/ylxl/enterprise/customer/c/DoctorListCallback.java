/*
 * Callback pair for one page of counsellors: the page's list with row and page totals, or an error
 * message.
 */
package com.valtatia.ylxl.enterprise.customer.c;

import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;

import java.util.ArrayList;

/**
 * Receives one page of counsellors from ConsultBookPresenter.findDoctors.
 */
public interface DoctorListCallback {
    void onDoctorsLoaded(ArrayList<FindDocInfo> doctors, int totalRows, int totalPages);

    void onError(String error);
}
