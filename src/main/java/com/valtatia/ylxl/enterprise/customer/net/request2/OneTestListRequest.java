/*
 * Fetches one page of test items for a user, optionally filtered by name, and parses
 * data.totalCount and data.list into OneTestBean objects. The requested page number is copied into
 * the response so the caller can tell which page a reply answers.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.valtatia.ylxl.enterprise.customer.net.bean.OneTestBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;
import glong.util.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class OneTestListRequest extends JsonRequest {

    public OneTestListRequest(long userId, int pageNumber, String name) {
        super(ApiEndpoint.GET_ONE_TEST_LIST,
                new OneTestListResponse(pageNumber));
        params.add(new Param("userId", userId));
        params.add(new Param("pageNumber", pageNumber));
        // A null or empty name adds no name parameter, so the list is not filtered.
        if (!TextUtils.isEmpty(name)) {
            params.add(new Param("name", name));
        }
    }

    public static class OneTestListResponse extends JsonResult {
        public int totalCount;
        public ArrayList<OneTestBean> list;

        public int pageNumber;

        public OneTestListResponse(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public OneTestListResponse parseResponse(String body) {
            try {
                JSONObject jo = new JSONObject(body);
                parseJson(jo);
                if (isSuccess()) {
                    JSONObject data = jo.getJSONObject("data");
                    // totalCount is required inside data, and a missing key throws; list is
                    // optional.
                    totalCount = data.getInt("totalCount");
                    // When data has no list key, list stays null rather than empty, so callers
                    // must null-check it before use.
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
