package com.valtatia.ylxl.enterprise.customer.c;

import com.valtatia.ylxl.enterprise.customer.entity.PaiQiEntity;

import java.util.ArrayList;

/**
 * Receives the bookable times of one date from ReservationRepository.loadTimes.
 */
public interface ReservationTimeCallback {
    void onTimesLoaded(ArrayList<PaiQiEntity> timeList);

    void onTimesEmpty(String errorStr);
}
