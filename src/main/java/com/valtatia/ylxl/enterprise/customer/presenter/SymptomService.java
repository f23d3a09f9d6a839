/*
 * Builds an EnterpriseConsultRequest for the logged-in user's enterprise and adds the older kind
 * as an extra "type" parameter. It then copies the reply's page, consults and total into a
 * DoctorResult for the view.
 */
package com.valtatia.ylxl.enterprise.customer.presenter;

import android.content.Context;

import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.model.response.DoctorResult;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.EnterpriseConsultRequest;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

/**
 * Pages through the user's enterprise counsellors for the older lists (GET_ENTERPRISE_CONSULT). The
 * list's consultType is a question type, not the older kind (0 counsellor, 1 doctor, 2 specialist),
 * so the kind goes as "type".
 */
public class SymptomService {
    private static SymptomService instance;

    public static synchronized SymptomService getInstance(Context context) {
        if (instance == null) {
            instance = new SymptomService();
        }
        return instance;
    }

    /** The text shown as the time of the last refresh. */
    public String getLastUpdateTime() {
        // Returns the current time on each call, not the time of a load.
        return DateUtils2.formatNow();
    }

    public void loadDoctors(final DoctorView view, int type, int page) {
        // The enterprise comes from the logged-in user, so this expects a user to be logged in.
        int enId = AppPreferences.getInstance().getLoginUser().enterpriseId;
        // The four -10001 values are what SearchService sends for a criterion left at 0 (any), so
        // this list is not filtered by them.
        EnterpriseConsultRequest request = new EnterpriseConsultRequest(enId, page, -10001, -10001, -10001, -10001, null, null);
        // Appended to the request's parameter list after the request is constructed.
        request.getParams().add(new BaseRequest.Param("type", type));
        request.setCallback(new JsonRequest.ResultListener<EnterpriseConsultRequest.EnterpriseConsultResponse>() {
                    @Override
                    public void onResult(boolean completed, EnterpriseConsultRequest.EnterpriseConsultResponse response) {
                        if (completed && response.isSuccess()) {
                            DoctorResult result = new DoctorResult();
                            result.page = response.pageNumber;
                            result.list = response.consults;
                            result.total = response.totalCount;
                            // The second argument is the size of this page, 0 when the reply has
                            // no list; total keeps the server's overall count.
                            view.onDoctorsLoaded(result, result.list == null ? 0 : result.list.size());
                        } else {
                            view.onError(response.message);
                        }
                    }
                }).enqueue();
    }
}
