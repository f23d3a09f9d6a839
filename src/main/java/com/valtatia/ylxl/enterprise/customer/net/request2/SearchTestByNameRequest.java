/*
 * Searches tests by name for a user, one page at a time. The three values go out as userId, name
 * and pageNumber params. The response keeps the requested page and converts a successful reply's
 * "data" field into one ZhuanYeCePingBean, the same bean type the scale-type listing uses.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.bean.ZhuanYeCePingBean;

import glong.util.JsonUtils;

import org.json.JSONObject;

public class SearchTestByNameRequest extends JsonRequest {

    public SearchTestByNameRequest(long userId, String name, int pageNumber) {
        super(ApiEndpoint.SEARCH_TEST_BY_NAME, new SearchTestByNameResponse(pageNumber));
        params.add(new Param("userId", userId));
        // Passed through as given; no trimming or empty check happens here.
        params.add(new Param("name", name));
        params.add(new Param("pageNumber", pageNumber));
    }

    public static class SearchTestByNameResponse extends JsonResult {

        /**
         * Set from the constructor argument, so it matches the page that was requested.
         */
        public int pageNumber;
        /**
         * Null unless parseJson was followed by a true isSuccess.
         */
        public ZhuanYeCePingBean scaleInfo;

        public SearchTestByNameResponse(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public SearchTestByNameResponse parseResponse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                parseJson(json);
                if (isSuccess()) {
                    scaleInfo = JsonUtils.fromJson(json.getString("data"), ZhuanYeCePingBean.class);
                }

                return this;
            } catch (Exception ex) {
                // Failures parsing the body or reading "data" become an unchecked exception.
                throw new RuntimeException(ex);
            }
        }
    }
}
