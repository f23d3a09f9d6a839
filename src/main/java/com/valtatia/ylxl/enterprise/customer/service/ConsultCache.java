package com.valtatia.ylxl.enterprise.customer.service;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.entity.ConsultEntity;
import com.valtatia.ylxl.enterprise.customer.entity.EvaluateEntity;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.AttentionListRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.EvaluateDoctorRequest;
import com.valtatia.ylxl.enterprise.customer.presenter.FellowListView;
import com.valtatia.ylxl.enterprise.customer.util.DateUtils2;

import java.util.ArrayList;

import glong.util.JsonUtils;

/**
 * Loads for the older consult screens through the current requests.
 */
public class ConsultCache {
    private static final ConsultCache instance = new ConsultCache();

    public static ConsultCache getInstance() {
        return instance;
    }

    /** The text shown as the time of the last refresh. */
    public String getRefreshTime() {
        return DateUtils2.formatNow();
    }

    /** Same text as getRefreshTime. */
    public String getLastUpdateTime() {
        return getRefreshTime();
    }

    /**
     * The counsellors the user follows (GET_ATTENTION_LIST).
     */
    public void loadFellows(long userId, final FellowListView view) {
        new AttentionListRequest(userId).setCallback(new JsonRequest.ResultListener<AttentionListRequest.AttentionListResponse>() {
            @Override
            public void onResult(boolean completed, AttentionListRequest.AttentionListResponse result) {
                if (completed && result.isSuccess()) {
                    // ConsultEntity reads the same counsellor fields as DoctorInfoBean.
                    view.showFellows(JsonUtils.<ArrayList<ConsultEntity>>fromJson(JsonUtils.toJson(result.doctors), new TypeToken<ArrayList<ConsultEntity>>() {}));
                } else {
                    view.onLoadFail(result.message);
                }
            }
        }).enqueue();
    }

    /**
     * One page of a counsellor's reviews (GET_EVALUATE_DOCTOR). A failed call hands showEvaluates
     * a null list after showError.
     */
    public void loadEvaluates(int doctorId, final int pageIndex, final EvaluateView view) {
        new EvaluateDoctorRequest(doctorId, pageIndex).setCallback(new JsonRequest.ResultListener<EvaluateDoctorRequest.EvaluateDoctorResponse>() {
            @Override
            public void onResult(boolean completed, EvaluateDoctorRequest.EvaluateDoctorResponse result) {
                if (completed && result.isSuccess()) {
                    // Both entity classes read the same review fields.
                    ArrayList<EvaluateEntity> evaluates = JsonUtils.fromJson(JsonUtils.toJson(result.evaluations), new TypeToken<ArrayList<EvaluateEntity>>() {});
                    view.showEvaluates(evaluates, result.pageNumber, result.totalCount);
                } else {
                    view.showError(result.message);
                    view.showEvaluates(null, pageIndex, 0);
                }
            }
        }).enqueue();
    }
}
