package com.valtatia.ylxl.enterprise.customer.manager;

import com.valtatia.ylxl.enterprise.customer.entity.ServiceRecordResponse;

/**
 * Receives one page of service records from CallStatusReporter.loadServiceRecords. type is 1 for
 * the first page and 2 for a later page.
 */
public interface ServiceRecordCallback {
    void onRecordLoaded(ServiceRecordResponse response);

    void onRecordError(int type, String error);
}
