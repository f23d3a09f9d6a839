package com.valtatia.ylxl.enterprise.customer.presenter;

import com.valtatia.ylxl.enterprise.customer.model.response.DoctorResult;

/**
 * Receives one page of counsellors of a type from SymptomService.loadDoctors.
 */
public interface DoctorView {
    void onError(String s);

    void onDoctorsLoaded(DoctorResult result, int pageSize);
}
