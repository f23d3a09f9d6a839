package com.valtatia.ylxl.enterprise.customer.presenter;

import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;

import java.util.ArrayList;

/**
 * Receives one page of an enterprise's counsellors from ConsultantService.
 */
public interface ConsultantView {
    void onConsultantsLoaded(ArrayList<FindDocInfo> results, int totalCount, int pageNum);

    void onError(String msg);
}
