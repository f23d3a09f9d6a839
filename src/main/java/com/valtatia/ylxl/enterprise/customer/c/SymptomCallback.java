/*
 * Callback pair for loading symptoms: the list on success, or an error message when loading fails.
 */
package com.valtatia.ylxl.enterprise.customer.c;

import com.valtatia.ylxl.enterprise.customer.entity.SymptoEntity;

import java.util.List;

/**
 * Receives the symptom list from ConsultBookPresenter.loadSymptoms.
 */
public interface SymptomCallback {
    void onSymptomsLoaded(List<SymptoEntity> symptoms);

    void onError(String error);
}
