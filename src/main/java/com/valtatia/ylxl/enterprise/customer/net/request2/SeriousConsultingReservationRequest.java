/*
 * Builds a text-and-image consultation booking for one of two endpoints, and its response decodes
 * the returned reservation with JsonUtils. Date, schedule, sex, type, birth, mobile and userId are
 * sent in both cases, and brief only when non-empty.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import android.text.TextUtils;

import com.valtatia.ylxl.enterprise.customer.entity.SeriousConsultingReservationBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

import glong.util.JsonUtils;

/**
 * 图文咨询预约
 */
public class SeriousConsultingReservationRequest extends JsonRequest {

    public static class ReservationDetailResponse extends JsonResult {

        /**
         * True for a rebooking. parseData then skips decoding data, so reservation stays null.
         */
        public boolean isAgain;

        public SeriousConsultingReservationBean reservation;

        @Override
        public JsonResult parseBody(String body) {
            return parseData(body);
        }

        public ReservationDetailResponse(boolean isAgin) {
            this.isAgain = isAgin;
        }

        public ReservationDetailResponse parseData(String rawJson) {
            try {
                JSONObject json = new JSONObject(rawJson);
                parseJson(json);
                // For a new booking, the data field is read as a string and decoded into the bean;
                // a missing data field throws and is wrapped in a RuntimeException.
                if(isSuccess() && !isAgain) {
                    reservation = JsonUtils.fromJson(json.getString("data"), SeriousConsultingReservationBean.class);
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return this;
        }

    }

    /**
     * No super constructor with an endpoint is called. Both branches set the endpoint and response
     * through setConfig.
     */
    public SeriousConsultingReservationRequest(long userId, long bookId, int consultProductId, int isEnPay, String mobile, String consultDate, int enId, int scheduleId,
                                               String birth, int sex, int typeId, String brief) {
        // Only a positive bookId counts as a rebooking; otherwise a new paid booking is created
        // with product, payer flag and enId.
        if(bookId > 0){
            setConfig(ApiEndpoint.AGAIN_EN_IMAGE_TEXT,new ReservationDetailResponse(true));
            params.add(new Param("bookId",bookId));
        }else{
            setConfig(ApiEndpoint.PAY_EN_IMAGE_TEXT,new ReservationDetailResponse(false));
            params.add(new Param("consultProductId",consultProductId));
            params.add(new Param("isEnPay",isEnPay));
            params.add(new Param("enId",enId));
        }
        params.add(new Param("userId",userId));
        // consultDate gets ":00" appended, so it must arrive as hours and minutes without seconds.
        params.add(new Param("consultDate", consultDate + ":00"));
        params.add(new Param("scheduleId",scheduleId));
        params.add(new Param("sex",sex));
        params.add(new Param("typeId",typeId));
        params.add(new Param("birth",birth));
        params.add(new Param("mobile",mobile));
        // brief is left out when null or empty; every other field is always sent.
        if(!TextUtils.isEmpty(brief)){
            params.add(new Param("brief", brief));
        }
    }

}
