/*
 * Requests one page of the user's ordered courses. The page number is sent and copied into the
 * parser, so the parsed list records which page it belongs to.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.bean.WeiCourseListOrderDataBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderCourseListRequest extends JsonRequest {

    public OrderCourseListRequest(long userId, int paramPageNumber) {
        super(ApiEndpoint.GET_ORDER_COURSE, new OrderCourseListParser(paramPageNumber));
        params.add(new Param("userId", userId));
        params.add(new Param("pageNumber", paramPageNumber));
    }

    public static class OrderCourseListParser extends JsonResult {
        public ArrayList<WeiCourseListOrderDataBean> orderCourses;
        /**
         * TotalCount is read from the reply, while pageNumber only echoes the request.
         */
        public int totalCount;
        public int pageNumber;

        public OrderCourseListParser(int paramPageNumber) {
            pageNumber = paramPageNumber;
        }

        @Override
        public OrderCourseListParser parseBody(String response) {
            try {
                JSONObject json = new JSONObject(response);
                parseJson(json);
                if (isSuccess()) {
                    // Here the items sit under data and the total under totalCount, and both are
                    // required on success. A missing totalCount throws after orderCourses has
                    // already been set.
                    orderCourses = JsonUtils.fromJson(json.getString("data"), new TypeToken<ArrayList<WeiCourseListOrderDataBean>>() {
                    });
                    totalCount = json.getInt("totalCount");
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
