/*
 * Builds the parameters for a booking and picks one of three endpoints from bookId and bangFlag,
 * and its response reads back an order id. The endpoint given to super is replaced in every branch
 * by setConfig, so the endpoint used is whichever branch runs. The same bookId goes into the
 * response, so parsing knows whether to expect an order id.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

/**
 * 预约
 */
public class BookingRequest extends JsonRequest {

    public static class BookingOrderResponse extends JsonResult {

        /**
         * Both ids start at -1. bookId is fixed at construction, and orderId stays -1 unless a
         * successful new booking is parsed.
         */
        public long bookId = -1;
        public long orderId = -1;

        @Override
        public JsonResult parseBody(String body) {
            return parseData(body);
        }

        public BookingOrderResponse(long bookId) {
            this.bookId = bookId;
        }

        /**
         * Parses the common status fields through parseJson. Only on success, and only when bookId
         * is not positive, it then reads the top-level orderId; with bookId 42 (a rebooking)
         * orderId stays -1. Any parse failure, including a missing orderId on a new booking, is
         * rethrown as a RuntimeException.
         */
        public BookingOrderResponse parseData(String rawJson) {
            try {
                JSONObject json = new JSONObject(rawJson);
                parseJson(json);

                if (isSuccess()) {
                    if (bookId <= 0) {
                        orderId = json.getLong("orderId");
                    }
                }

            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            return this;
        }

    }

    public BookingRequest(long userId, long bookId, long consultProductId, int bangFlag, String mobile, String serviceDate,
                          long consultUserId, long scheduleId, String birth, int sex, long personType, String brief, long consultId) {
        super(ApiEndpoint.LOGOUT, new BookingOrderResponse(bookId));
        // A positive bookId sends bookId and consultId to the rebooking endpoint. A zero or
        // negative bookId builds a new order, and consultId is not sent at all.
        if (bookId > 0) {
            setConfig(ApiEndpoint.AGAIN_BOOK, new BookingOrderResponse(bookId));
            params.add(new Param("bookId", bookId));
            params.add(new Param("consultId", consultId));
        } else {
            // bangFlag 1 means an enterprise order
            if (1 != bangFlag) {
                setConfig(ApiEndpoint.COMMIT_RESERVATION_AND_GET_ORDER, new BookingOrderResponse(bookId));
                params.add(new Param("consultProductId", consultProductId));
            } else {
                setConfig(ApiEndpoint.COMMIT_RESERVATION_AND_GET_ENTRIPRISE_ORDER, new BookingOrderResponse(bookId));
                // On this branch only, consultUserId is sent under the name enterpriseId.
                params.add(new Param("enterpriseId", consultUserId));
                params.add(new Param("consultProductId", consultProductId));
            }
        }
        params.add(new Param("userId", userId));
        params.add(new Param("brief", brief));
        params.add(new Param("mobile", mobile));
        // serviceDate is expected without seconds: ":00" is appended, so a value ending in hh:mm
        // is sent ending in hh:mm:00.
        params.add(new Param("consultDate", serviceDate + ":00"));
        params.add(new Param("sex", sex));
        params.add(new Param("typeId", personType));
        params.add(new Param("birth", birth));
        params.add(new Param("scheduleId", scheduleId));
    }

}
