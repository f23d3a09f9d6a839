/*
 * Asks for the booking schedule of one consultant on a work date and parses the reply into a list
 * of day beans. The four values become request params in the order userId, consultId, productType,
 * workDate. The same workDate is also kept in the response, so the handler knows which date the
 * list answers. Parsing reads "data" only after parseJson and only when isSuccess holds.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.bean.ScheduleDayBean;

import glong.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class ConsultBookScheduleRequest extends JsonRequest {

    public ConsultBookScheduleRequest(long userId, long consultId, long productType, String workDate) {
        // The response is built with the date before any request is sent, because parseResponse
        // reads no date from the body.
        super(ApiEndpoint.GET_CONSULT_BOOK_SCHEDULE, new ConsultBookScheduleResponse(workDate));
        params.add(new Param("userId", userId));
        params.add(new Param("consultId", consultId));
        params.add(new Param("productType", productType));
        params.add(new Param("workDate", workDate));
    }

    public static class ConsultBookScheduleResponse extends JsonResult {

        public String workDate;
        /**
         * Null unless the reply succeeded; filled from the "data" field.
         */
        public ArrayList<ScheduleDayBean> scheduleDays;

        public ConsultBookScheduleResponse(String workDate) {
            this.workDate = workDate;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public ConsultBookScheduleResponse parseResponse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                parseJson(json);
                if (isSuccess()) {
                    scheduleDays = JsonUtils.fromJson(json.getString("data"),
                            new TypeToken<ArrayList<ScheduleDayBean>>() {
                            });
                }
                return this;
            } catch (Exception ex) {
                // A malformed body or a missing "data" field is rethrown unchecked with the
                // original cause.
                throw new RuntimeException(ex);
            }
        }
    }

}
