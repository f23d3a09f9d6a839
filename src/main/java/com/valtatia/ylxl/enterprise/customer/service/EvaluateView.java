package com.valtatia.ylxl.enterprise.customer.service;

import com.valtatia.ylxl.enterprise.customer.entity.EvaluateEntity;

import java.util.ArrayList;

/**
 * Receives one page of a counsellor's reviews from ConsultCache.loadEvaluates.
 */
public interface EvaluateView {
    void showError(String msg);

    void showEvaluates(ArrayList<EvaluateEntity> evaluates, int pageIndex, int totalSize);
}
