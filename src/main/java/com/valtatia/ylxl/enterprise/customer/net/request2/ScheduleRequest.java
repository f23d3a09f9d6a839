/*
 * Fetches schedule data for a consultant and product type, parsed as a list of month beans. Unlike
 * the day-level booking request, it sends no user or date, only consultId and productType. The
 * reply's "data" array is converted with a TypeToken once parseJson has run and isSuccess holds.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.bean.ScheduleMonthBean;

import glong.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 获取排班数据
 */
public class ScheduleRequest extends JsonRequest {

    public ScheduleRequest(long consultId, long productType) {
        super(ApiEndpoint.GET_SCHEDULE, new ScheduleResponse());
        params.add(new Param("consultId", consultId));
        params.add(new Param("productType", productType));
    }

    public static class ScheduleResponse extends JsonResult {

        /**
         * Null on an unsuccessful reply.
         */
        public ArrayList<ScheduleMonthBean> scheduleMonths;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public ScheduleResponse parseResponse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                parseJson(json);
                if (isSuccess()) {
                    // The anonymous TypeToken subclass keeps the generic element type, which a
                    // plain ArrayList.class could not carry at run time.
                    scheduleMonths = JsonUtils.fromJson(json.getString("data"),
                            new TypeToken<ArrayList<ScheduleMonthBean>>() {
                            });
                }
                return this;
            } catch (Exception ex) {
                // Any parse failure, including a missing "data" key, is rethrown unchecked.
                throw new RuntimeException(ex);
            }
        }

    }

}
