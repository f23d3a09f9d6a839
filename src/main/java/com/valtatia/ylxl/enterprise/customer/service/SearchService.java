package com.valtatia.ylxl.enterprise.customer.service;

import android.content.Context;

import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.EnterpriseConsultRequest;

/**
 * The counsellor search of the older list screens, through the current enterprise counsellor
 * list (GET_ENTERPRISE_CONSULT), which is keyed by the user's enterprise. Of the older search's
 * criteria it takes the page, the department (as the question type), the sort, the sex and the
 * keyword (as the name), each 0 meaning any; the others have no counterpart there and are not sent.
 */
public class SearchService {
    private static SearchService instance;

    public static synchronized SearchService getInstance(Context context) {
        if (instance == null) {
            instance = new SearchService();
        }
        return instance;
    }

    /** The text shown as the time of the last refresh. */
    public String getRefreshTime() {
        return ConsultCache.getInstance().getRefreshTime();
    }

    public void searchDoctors(final int pageIndex, final int pageSize, String keyword, int deptId, int cityId,
                              int gradeId, int hospitalId, int sexId, int ageId, int sortId, int rankId,
                              int priceType, final SearchPanelListener listener) {
        new EnterpriseConsultRequest(AppPreferences.getInstance().getLoginUser().enterpriseId, pageIndex, deptId == 0 ? -10001 : deptId,
                sortId == 0 ? -10001 : sortId, sexId == 0 ? -10001 : sexId, -10001, null, keyword)
                .setCallback(new JsonRequest.ResultListener<EnterpriseConsultRequest.EnterpriseConsultResponse>() {
                    @Override
                    public void onResult(boolean completed, EnterpriseConsultRequest.EnterpriseConsultResponse result) {
                        if (completed && result.isSuccess()) {
                            listener.showDoctors(result.consults, pageIndex, pageSize);
                        } else {
                            listener.showError(result.message);
                        }
                    }
                }).enqueue();
    }
}
