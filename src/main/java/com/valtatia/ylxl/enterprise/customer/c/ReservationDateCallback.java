package com.valtatia.ylxl.enterprise.customer.c;

import com.valtatia.ylxl.enterprise.customer.entity.PaiQIDateEntity;

import java.util.List;

/**
 * Receives a counsellor's bookable dates from ReservationRepository.loadDates.
 */
public interface ReservationDateCallback {
    void onDatesLoaded(List<PaiQIDateEntity> dateList);

    void onDatesFailed(String errorStr);
}
