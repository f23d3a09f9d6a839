/*
 * Sends the coupon-list and trial-id requests and hands their results to view callbacks. Each
 * public method builds a JsonRequest subclass with its endpoint and parameters, attaches a
 * ResultListener and enqueues it. The paired JsonResult subclass parses the response body into a
 * public field that the listener reads. Parse errors are rethrown as RuntimeException.
 */
package com.valtatia.ylxl.enterprise.customer.e;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.entity.CouponEntity;
import com.valtatia.ylxl.enterprise.customer.logic.CouponListView;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

import java.util.ArrayList;

import glong.util.JsonUtils;

/**
 * Requests of the older coupon and product screens, sent through the current request classes.
 */
public class ApiClient2 {
    /**
     * Created eagerly when the class loads; the class holds no other state, so one instance serves
     * every caller.
     */
    private static final ApiClient2 instance = new ApiClient2();

    public static ApiClient2 getInstance() {
        return instance;
    }

    /**
     * The user's coupons (GET_MY_COUPONS). An empty list also reaches showCoupons.
     */
    public void fetchCoupons(long userId, final CouponView view) {
        new CouponsRequest(userId).setCallback(new JsonRequest.ResultListener<CouponsResponse>() {
            @Override
            public void onResult(boolean completed, CouponsResponse result) {
                // completed is checked before isSuccess, so an unfinished request goes to
                // showError just like a failed one.
                if (completed && result.isSuccess()) {
                    view.showCoupons(result.coupons);
                } else {
                    view.showError(result.message);
                }
            }
        }).enqueue();
    }

    /**
     * Same request for a CouponListView.
     */
    public void getCoupons(long userId, final CouponListView view) {
        // Differs from fetchCoupons only in the view type and in reporting failure through
        // onLoadFailed.
        new CouponsRequest(userId).setCallback(new JsonRequest.ResultListener<CouponsResponse>() {
            @Override
            public void onResult(boolean completed, CouponsResponse result) {
                if (completed && result.isSuccess()) {
                    view.showCoupons(result.coupons);
                } else {
                    view.onLoadFailed(result.message);
                }
            }
        }).enqueue();
    }

    /**
     * The product's trial id for the user (GET_TRYOUT_ID); -1 means no trial is allowed, as does a
     * failed request.
     */
    public void fetchTryoutId(long userId, int consultProductId, final TryoutView view) {
        new TryoutRequest(userId, consultProductId).setCallback(new JsonRequest.ResultListener<TryoutResponse>() {
            @Override
            public void onResult(boolean completed, TryoutResponse result) {
                // Example: a successful body with data 42 gives 42, and a body without a numeric
                // data field gives -1. An incomplete or unsuccessful request also gives -1.
                view.setTryoutId(completed && result.isSuccess() ? result.tryoutId : -1L);
            }
        }).enqueue();
    }

    static class TryoutRequest extends JsonRequest {
        TryoutRequest(long userId, int consultProductId) {
            super(ApiEndpoint.GET_TRYOUT_ID, new TryoutResponse());
            params.add(new BaseRequest.Param("userId", userId));
            params.add(new BaseRequest.Param("consultProductId", consultProductId));
        }
    }

    public static class TryoutResponse extends JsonRequest.JsonResult {
        public long tryoutId = -1L;

        @Override
        public JsonRequest.JsonResult parseBody(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                // optLong returns -1 when data is missing or cannot be read as a number, matching
                // the field's default.
                tryoutId = jsonObject.optLong("data", -1L);
                return this;
            } catch (Exception e) {
                // Any JSON error, including a body that is not a JSON object, comes out as an
                // unchecked RuntimeException that wraps the original.
                throw new RuntimeException(e);
            }
        }
    }

    static class CouponsRequest extends JsonRequest {
        CouponsRequest(long userId) {
            super(ApiEndpoint.GET_MY_COUPONS, new CouponsResponse());
            params.add(new BaseRequest.Param("userId", userId));
        }
    }

    public static class CouponsResponse extends JsonRequest.JsonResult {
        /** Never null after a successful parse. */
        public ArrayList<CouponEntity> coupons = new ArrayList<>();

        @Override
        public JsonRequest.JsonResult parseBody(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                // The list is parsed only after parseJson has read the response, and only when
                // isSuccess reports success and a data field is present; otherwise coupons stays
                // the empty list it starts as.
                if (isSuccess() && jsonObject.has("data")) {
                    ArrayList<CouponEntity> list = JsonUtils.fromJson(jsonObject.getString("data"), new TypeToken<ArrayList<CouponEntity>>() {});
                    // A null result from fromJson keeps the empty list, so the view can iterate
                    // without a null check.
                    if (list != null) {
                        coupons = list;
                    }
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
