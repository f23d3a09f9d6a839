package com.valtatia.ylxl.enterprise.customer.e;

/**
 * Told the outcome of VisitService.recordVisit: the article's collect state (1 collected), or a
 * message to show when the request failed.
 */
public interface VisitCallback {

    void onCollectChanged(int what);

    void showMessage(String msg);
}
