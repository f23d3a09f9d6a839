/*
 * Enqueues one DisplayStatusRequest and turns its serviceConfig into a DisplayStatusEntity. It
 * does this by writing serviceConfig to JSON and reading it back, so the two types are linked only
 * by their field names.
 */
package com.valtatia.ylxl.enterprise.customer.presenter;

import android.content.Context;

import com.valtatia.ylxl.enterprise.customer.entity.DisplayStatusEntity;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.DisplayStatusRequest;

import glong.util.JsonUtils;

/**
 * Loads the display status (GET_DISPLAY_STATUS) for the older entry screen through
 * DisplayStatusRequest, handing it on in the older DisplayStatusEntity shape.
 */
public class StatusService {
    private static StatusService instance;

    public static synchronized StatusService getInstance(Context context) {
        if (instance == null) {
            instance = new StatusService();
        }
        return instance;
    }

    /**
     * enId must be a decimal long string. Otherwise Long.parseLong throws NumberFormatException
     * here, before any request is sent.
     */
    public void loadDisplayStatus(long userId, String enId, final StatusView view) {
        new DisplayStatusRequest(userId, Long.parseLong(enId)).setCallback(new JsonRequest.ResultListener<DisplayStatusRequest.DisplayStatusResponse>() {
            @Override
            public void onResult(boolean completed, DisplayStatusRequest.DisplayStatusResponse result) {
                if (completed && result.isSuccess()) {
                    // Both classes read the same reply fields.
                    view.onStatusLoaded(JsonUtils.fromJson(JsonUtils.toJson(result.serviceConfig), DisplayStatusEntity.class));
                } else {
                    // An incomplete or unsuccessful reply reaches onError with the reply's
                    // message.
                    view.onError(result.message);
                }
            }
        }).enqueue();
    }
}
