/*
 * Fetches one page of a user's orders for one of two consulting kinds, choosing the endpoint from
 * the StatisticsType. LightConsulting uses GET_PAY_QUESTION_ORDER and SeriousConsulting uses
 * GET_SOLEMN_ORDER. Both replies share one layout, a top-level totalCount and a data array, which
 * is parsed into MyOrderBean objects.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.entity.MyOrderBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StatisticsType;
import glong.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderListRequest extends JsonRequest {
    public OrderListRequest(int userId, StatisticsType statisticsType, int pageNumber) {
        // Endpoint and response are set through setConfig rather than super because the choice
        // depends on statisticsType; only the two listed kinds call it.
        switch (statisticsType) {
            case LightConsulting:
                setConfig(ApiEndpoint.GET_PAY_QUESTION_ORDER, new OrderListResponse(statisticsType, pageNumber));
                break;
            case SeriousConsulting:
                setConfig(ApiEndpoint.GET_SOLEMN_ORDER, new OrderListResponse(statisticsType, pageNumber));
                break;
        }
        // userId is an int here, unlike the long ids taken by the other requests in this package.
        params.add(new Param("userId", userId));
        params.add(new Param("pageNumber", pageNumber));
    }

    public static class OrderListResponse extends JsonResult {
        public int totalCount;
        public ArrayList<MyOrderBean> orders;

        public StatisticsType type;
        public int pageNumber;

        public OrderListResponse(StatisticsType type, int pageNumber) {
            this.type = type;
            this.pageNumber = pageNumber;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public OrderListResponse parseResponse(String body) {

            try {
                JSONObject jo = new JSONObject(body);
                parseJson(jo);
                if (isSuccess()) {
                    // Unlike the other list replies, totalCount is read from the top level, and
                    // data is the array itself rather than an object holding a list.
                    totalCount = jo.getInt("totalCount");

                    orders = JsonUtils.fromJson(jo.getString("data"), new TypeToken<ArrayList<MyOrderBean>>() {
                    });
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
