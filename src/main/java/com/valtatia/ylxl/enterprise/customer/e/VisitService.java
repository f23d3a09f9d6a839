package com.valtatia.ylxl.enterprise.customer.e;

import android.content.Context;

import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.GetCollectsStateRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache;

/**
 * Before an article of the older information list (or a scale of the older test centre) opens,
 * asks the server for the logged-in user's collect state of it (GetCollectsStateRequest) and tells
 * the callback.
 */
public class VisitService {

    private static VisitService instance;

    public static synchronized VisitService getInstance(Context context) {
        if (instance == null) {
            instance = new VisitService();
        }
        return instance;
    }

    /**
     * type 1 is an information article, 2 a professional scale (GetCollectsStateRequest's codes).
     */
    public void recordVisit(long infoId, int type, final VisitCallback callback) {
        new GetCollectsStateRequest(AppPreferences.getInstance().getUserId(),
                type == 2 ? AppCache.StatisticsType.ProfessionalAssessment : AppCache.StatisticsType.Info, infoId)
                .setCallback(new JsonRequest.ResultListener<GetCollectsStateRequest.CollectsStateResponse>() {
                    @Override
                    public void onResult(boolean success, GetCollectsStateRequest.CollectsStateResponse response) {
                        if (success && response.isSuccess()) {
                            callback.onCollectChanged(response.state);
                        } else {
                            callback.showMessage(response.message);
                        }
                    }
                }).enqueue();
    }
}
