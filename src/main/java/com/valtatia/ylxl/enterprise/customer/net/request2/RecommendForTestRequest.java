/*
 * Asks for recommendations after an assessment result and maps the reply into one result bean. The
 * request sends resultId, userId and enId. Parsing checks status via parseJson and, on success,
 * converts the entire body rather than a "data" field, so the bean's fields line up with the
 * top-level keys of the reply.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.entity.RecommendForAssessmentResultBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import glong.util.JsonUtils;

import org.json.JSONObject;

public class RecommendForTestRequest extends JsonRequest {

    public RecommendForTestRequest(long resultId, long userId, long enId) {
        super(ApiEndpoint.GET_RECOMMEND_FOR_TEST, new RecommendForTestResponse());
        params.add(new Param("resultId", resultId));
        params.add(new Param("userId", userId));
        params.add(new Param("enId", enId));
    }

    /**
     * 评估结束，推荐结果返回值
     */
    public static class RecommendForTestResponse extends JsonResult {
        /**
         * Null when the reply is not successful.
         */
        public RecommendForAssessmentResultBean recommendResult;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public RecommendForTestResponse parseResponse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                parseJson(json);
                if (isSuccess()) {
                    // The raw body string is converted a second time here; the JSONObject above
                    // serves only the status check.
                    recommendResult = JsonUtils.fromJson(body, RecommendForAssessmentResultBean.class);
                }
                return this;
            } catch (Exception ex) {
                // Invalid JSON or a conversion error is rethrown unchecked with its cause.
                throw new RuntimeException(ex);
            }
        }
    }

}
