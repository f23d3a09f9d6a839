/*
 * Sends the requests of the service-record screens and passes each outcome to the caller's
 * callback. Each method builds a new request and enqueues it. A complete, successful reply goes to
 * the callback's success method, and any other outcome goes to its error method with the reply's
 * message. Two request types are built here: the record-page request and its result parser, which
 * maps the whole body to ServiceRecordResponse only on success.
 */
package com.valtatia.ylxl.enterprise.customer.manager;

import android.content.Context;

import com.valtatia.ylxl.enterprise.customer.db.AppPreferences;
import com.valtatia.ylxl.enterprise.customer.entity.SeriousConsultingBean;
import com.valtatia.ylxl.enterprise.customer.entity.ServiceRecordResponse;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CallActionRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.CancelReservationRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ConfirmServiceFinishedRequest;
import com.valtatia.ylxl.enterprise.customer.net.request2.ServerTimeRequest;

import org.json.JSONObject;

import glong.util.JsonUtils;

/**
 * Requests of the older service-record screens, sent through the current requests: the call
 * report (CALL_ACTION), the server time (GET_SERVER_TIME), the record pages
 * (GET_SERVICE_HISTORY_LIST), cancelling (CANCEL_RESERVATION) and confirming (CONFIRM_SERVICE_FINISHED)
 * a booking.
 */
public class CallStatusReporter {

    /**
     * The shared instance. It is created on first use and holds no state.
     */
    private static CallStatusReporter instance;

    /**
     * Synchronized lazy creation. Every caller gets the same instance.
     */
    public static synchronized CallStatusReporter getInstance(Context context) {
        if (instance == null) {
            instance = new CallStatusReporter();
        }
        return instance;
    }

    /**
     * Reports that the user opens the call of a booking. status is not sent: CALL_ACTION takes
     * only the user and the booking.
     */
    public void reportCallStatus(String userId, String status, String bookId,
                                 JsonRequest.ResultListener<CallActionRequest.CallActionResponse> callback) {
        // userId and bookId must be decimal numbers. Otherwise Long.parseLong throws before
        // anything is sent. The caller's callback gets the reply unchanged.
        new CallActionRequest(Long.parseLong(userId), Long.parseLong(bookId)).setCallback(callback).enqueue();
    }

    /**
     * A successful reply passes the server's time to onRefreshSuccess.
     */
    public void requestServerTime(final RefreshCallback callback) {
        // The request is built with null as its only argument.
        new ServerTimeRequest(null).setCallback(new JsonRequest.ResultListener<ServerTimeRequest.ServerTimeResponse>() {
            @Override
            public void onResult(boolean completed, ServerTimeRequest.ServerTimeResponse result) {
                if (completed && result.isSuccess()) {
                    callback.onRefreshSuccess(result.serverTime);
                } else {
                    callback.onRefreshError(result.message);
                }
            }
        }).enqueue();
    }

    /**
     * One page of the records of one product type. A failure reports 1 for the first page and 2
     * for a later one.
     */
    public void loadServiceRecords(long userId, int type, final int pageNumber, final ServiceRecordCallback callback) {
        // The page number goes to the server as it is. The caller decides which page to ask for.
        new ServiceRecordRequest(userId, type, pageNumber).setCallback(new JsonRequest.ResultListener<ServiceRecordResult>() {
            @Override
            public void onResult(boolean completed, ServiceRecordResult result) {
                if (completed && result.isSuccess()) {
                    callback.onRecordLoaded(result.response);
                } else {
                    // The code tells a failed first load from a failed later page. For example,
                    // page 1 gives 1 and page 3 gives 2.
                    callback.onRecordError(pageNumber == 1 ? 1 : 2, result.message);
                }
            }
        }).enqueue();
    }

    /**
     * index is not sent. It is handed back to onCancelSuccess so the caller can find the row that
     * was cancelled.
     */
    public void cancelService(String bookId, final int index, final ServiceCancelCallback callback) {
        SeriousConsultingBean bean = new SeriousConsultingBean();
        // Only the booking id is set on the bean. bookId must be a decimal number, or parseLong
        // throws before the request is built.
        bean.setBookId(Long.parseLong(bookId));
        new CancelReservationRequest(bean).setCallback(new JsonRequest.ResultListener<CancelReservationRequest.CancelReservationResponse>() {
            @Override
            public void onResult(boolean completed, CancelReservationRequest.CancelReservationResponse result) {
                if (completed && result.isSuccess()) {
                    callback.onCancelSuccess(index);
                } else {
                    callback.onCancelError(result.message);
                }
            }
        }).enqueue();
    }

    /**
     * The callback has to implement both interfaces, because success goes to onActionSuccess and
     * failure goes to onConfirmError.
     */
    public <T extends ServiceActionCallback & ServiceConfirmCallback> void confirmService(String bookId, final T callback) {
        SeriousConsultingBean bean = new SeriousConsultingBean();
        bean.setBookId(Long.parseLong(bookId));
        // The user id is taken from AppPreferences at the time of the call, not from the caller.
        new ConfirmServiceFinishedRequest(AppPreferences.getInstance().getUserId(), bean).setCallback(new JsonRequest.ResultListener<ConfirmServiceFinishedRequest.ConfirmServiceFinishedResponse>() {
            @Override
            public void onResult(boolean completed, ConfirmServiceFinishedRequest.ConfirmServiceFinishedResponse result) {
                if (completed && result.isSuccess()) {
                    callback.onActionSuccess();
                } else {
                    callback.onConfirmError(result.message);
                }
            }
        }).enqueue();
    }

    /**
     * Goes to GET_SERVICE_HISTORY_LIST with the parameters userId, type and pageNumber.
     */
    static class ServiceRecordRequest extends JsonRequest {
        ServiceRecordRequest(long userId, int type, int pageNumber) {
            super(ApiEndpoint.GET_SERVICE_HISTORY_LIST, new ServiceRecordResult());
            params.add(new BaseRequest.Param("userId", userId));
            params.add(new BaseRequest.Param("type", type));
            params.add(new BaseRequest.Param("pageNumber", pageNumber));
        }
    }

    /**
     * The reply carries list, pageNumber, serverTime and totalCount beside status and msg.
     */
    public static class ServiceRecordResult extends JsonRequest.JsonResult {
        /**
         * Set only when a reply is successful. It stays null after a failure.
         */
        public ServiceRecordResponse response;

        @Override
        public JsonRequest.JsonResult parseBody(String body) {
            try {
                // A body that is not valid JSON fails here and is rethrown below.
                JSONObject jsonObject = new JSONObject(body);
                // parseJson runs before isSuccess is checked, so the check uses this body's
                // fields.
                parseJson(jsonObject);
                if (isSuccess()) {
                    // The whole body, not only its data part, is mapped to ServiceRecordResponse.
                    response = JsonUtils.fromJson(body, ServiceRecordResponse.class);
                }
                return this;
            } catch (Exception e) {
                // Any parse error is rethrown unchecked, with the original as its cause.
                throw new RuntimeException(e);
            }
        }
    }
}
