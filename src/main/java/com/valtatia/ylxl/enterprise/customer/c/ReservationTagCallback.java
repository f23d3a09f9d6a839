package com.valtatia.ylxl.enterprise.customer.c;

import java.util.ArrayList;

/**
 * Receives the description tags from ReservationRepository.loadTags.
 */
public interface ReservationTagCallback {
    void onTagsLoaded(ArrayList<String> tags);

    void onTagsFailed(String errorStr);
}
