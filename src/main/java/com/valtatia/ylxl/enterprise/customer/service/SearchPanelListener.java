package com.valtatia.ylxl.enterprise.customer.service;

import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;

import java.util.ArrayList;

/**
 * Receives one page of counsellors from SearchService.searchDoctors.
 */
public interface SearchPanelListener {
    void showDoctors(ArrayList<FindDocInfo> doctors, int pageIndex, int pageSize);

    void showError(String msg);
}
