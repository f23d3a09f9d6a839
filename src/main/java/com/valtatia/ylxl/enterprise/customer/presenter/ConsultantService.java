/*
 * Loads one page of an enterprise's counsellors through EnterpriseConsultRequest. It passes the
 * rows, the total count and the page number to a ConsultantView, or passes the reply's message on
 * failure. A synchronized getInstance creates the single service on its first call.
 */
package com.valtatia.ylxl.enterprise.customer.presenter;

import android.content.Context;

import com.valtatia.ylxl.enterprise.customer.entity.FindDocInfo;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.EnterpriseConsultRequest;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

import java.util.ArrayList;

/**
 * Pages through an enterprise's counsellors (GET_ENTERPRISE_CONSULT, no filters) for the older
 * counsellor list.
 */
public class ConsultantService {
    private static ConsultantService instance;

    /**
     * The context is ignored; the first call creates the instance and later calls return the same
     * one.
     */
    public static synchronized ConsultantService getInstance(Context context) {
        if (instance == null) {
            instance = new ConsultantService();
        }
        return instance;
    }

    /** The text shown as the time of the last refresh. */
    public String getLastUpdateTime() {
        return DateUtils2.formatNow();
    }

    public void loadConsultants(String enId, int pageNumber, final ConsultantView view) {
        // A non-numeric enId makes Integer.parseInt throw NumberFormatException before any request
        // is sent. The four -10001 values and two nulls ask for the list with no filters.
        new EnterpriseConsultRequest(Integer.parseInt(enId), pageNumber, -10001, -10001, -10001, -10001, null, null)
                .setCallback(new JsonRequest.ResultListener<EnterpriseConsultRequest.EnterpriseConsultResponse>() {
                    @Override
                    public void onResult(boolean completed, EnterpriseConsultRequest.EnterpriseConsultResponse result) {
                        // When either check fails, only result.message goes to onError.
                        if (completed && result.isSuccess()) {
                            // A null consults list becomes an empty list, so the view always gets
                            // a non-null list.
                            view.onConsultantsLoaded(result.consults == null ? new ArrayList<FindDocInfo>() : result.consults,
                                    result.totalCount, result.pageNumber);
                        } else {
                            view.onError(result.message);
                        }
                    }
                }).enqueue();
    }
}
