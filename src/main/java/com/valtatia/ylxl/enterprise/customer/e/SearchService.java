package com.valtatia.ylxl.enterprise.customer.e;

import android.content.Context;

import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.EnterpriseConsultRequest;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

/**
 * Consultant search of the older find page (ClassifyFindFragment), sent as the current
 * enterprise consultant list request (EnterpriseConsultRequest) for the logged-in user's
 * enterprise. That request knows page, type, order, sex, service type and name; the other values
 * of searchDocs have no counterpart there and are not sent.
 */
public class SearchService {

    private static SearchService instance;

    /** Time of the last page received, as the refresh header shows it. */
    private String lastUpdateTime;

    public static synchronized SearchService getInstance(Context context) {
        if (instance == null) {
            instance = new SearchService();
        }
        return instance;
    }

    /**
     * typeValue 0 is every type. sortValue is the row of ConditionPopup's sort list, whose rows 1
     * and 2 are the order values 1 and 2 (row 0: default order). sex (-10001, 0 or 1; negative:
     * any) and service (-10001, 2, 7 or 8; 0 or less: any) are the values ConditionPopup's filter
     * panel reports as index and subIndex.
     */
    public void searchDocs(int pageIndex, int areaIndex, String keyword, int sortValue, int sex,
            int typeValue, int filterTwo, int filterOne, int filterThree, int service,
            int sortIndex, int otherValue, final SearchConditionListener listener) {
        new EnterpriseConsultRequest(AppPreferences.getInstance().getLoginUser().enterpriseId,
                pageIndex, typeValue == 0 ? -10001 : typeValue, sortValue == 0 ? -10001 : sortValue,
                sex < 0 ? -10001 : sex, service <= 0 ? -10001 : service, null, keyword)
                .setCallback(new JsonRequest.ResultListener<EnterpriseConsultRequest.EnterpriseConsultResponse>() {
                    @Override
                    public void onResult(boolean completed, EnterpriseConsultRequest.EnterpriseConsultResponse response) {
                        if (completed && response.isSuccess()) {
                            lastUpdateTime = DateUtils2.formatNow();
                            listener.onDocsLoaded(response.consults, response.totalCount, response.pageNumber);
                        } else {
                            listener.onLoadFailed(response.message);
                        }
                    }
                }).enqueue();
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }
}
