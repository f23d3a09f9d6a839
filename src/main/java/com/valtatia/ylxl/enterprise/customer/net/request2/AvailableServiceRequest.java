/*
 * Requests one page of a user's available services and parses the reply. The page number is also
 * stored in the response so the result can be matched to the page that was asked for; totalCount
 * and the orders list are read only when the reply reports success.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.bean.AvailableServiceBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import java.util.ArrayList;

import glong.util.JsonUtils;

import org.json.JSONObject;

/**
 * 获取可用服务
 */
public class AvailableServiceRequest extends JsonRequest {

    public AvailableServiceRequest(long userId, int pageNumber) {
        super(ApiEndpoint.GET_AVAILABLE_SERVICE, new AvailableServiceResponse(pageNumber));
        params.add(new BaseRequest.Param("userId", userId));
        params.add(new BaseRequest.Param("pageNumber", pageNumber));
    }

    public static class AvailableServiceResponse extends JsonResult {

        public ArrayList<AvailableServiceBean> availableServices;
        public int totalCount;
        public int pageNumber;

        public AvailableServiceResponse(int pageNumber) {
            super();
            this.pageNumber = pageNumber;
        }

        @Override
        public JsonResult parseBody(String responseBody) {
            return parse(responseBody);
        }

        public AvailableServiceResponse parse(String content) {
            try {
                JSONObject json = new JSONObject(content);
                parseJson(json);
                if (isSuccess()) {
                    // Both keys sit at the top level of the reply, not under data; a missing key
                    // throws and is rethrown as a RuntimeException.
                    totalCount = json.getInt("totalCount");
                    availableServices = JsonUtils.fromJson(json.getString("orders"), new TypeToken<ArrayList<AvailableServiceBean>>() {
                    });
                }
                // Returns the same instance, so on a non-success reply availableServices stays
                // null and totalCount stays 0.
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

    }

}
