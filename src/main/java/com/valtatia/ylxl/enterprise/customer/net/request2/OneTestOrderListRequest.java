/*
 * Fetches one page of a user's test orders and parses data.totalCount and data.list into
 * OneTestBean objects. The reply layout is the same as the one-test list, but with a different
 * endpoint and no name filter. The page number is kept in the response so replies can be matched
 * to pages.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.bean.OneTestBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;
import glong.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class OneTestOrderListRequest extends JsonRequest {

    public OneTestOrderListRequest(long userId, int pageNumber) {
        super(ApiEndpoint.GET_ONE_TEST_ORDER_LIST,
                new OneTestOrderListResponse(pageNumber));
        params.add(new Param("userId", userId));
        // The key is pageNumber, not the pageNum used by the collect list request.
        params.add(new Param("pageNumber", pageNumber));
    }

    public static class OneTestOrderListResponse extends JsonResult {
        public int totalCount;
        public ArrayList<OneTestBean> list;

        public int pageNumber;

        public OneTestOrderListResponse(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public OneTestOrderListResponse parseResponse(String body) {
            try {
                JSONObject jo = new JSONObject(body);
                parseJson(jo);
                if (isSuccess()) {
                    JSONObject data = jo.getJSONObject("data");
                    // totalCount must be present in data; a missing key throws and becomes a
                    // RuntimeException.
                    totalCount = data.getInt("totalCount");
                    // Without a list key the list field stays null instead of becoming empty.
                    if (data.has("list")) {
                        list = JsonUtils.fromJson(data.getString("list"),
                                new TypeToken<ArrayList<OneTestBean>>() {
                                });
                    }
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
