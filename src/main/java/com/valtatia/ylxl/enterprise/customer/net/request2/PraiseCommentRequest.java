/*
 * Fetches praise and comment counts plus the caller's own praise flag for one item. The
 * constructor maps the statistics type to a numeric "type" param. The response reads three
 * integers from the top level of the body once parseJson has run and isSuccess holds.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.stats.AppCache;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;

import org.json.JSONObject;

public class PraiseCommentRequest extends JsonRequest {

    public PraiseCommentRequest(long userId, long sourceId, AppCache.StatisticsType statisticsType) {
        super(ApiEndpoint.GET_NUM, new PraiseCommentResponse());
        params.add(new Param("userId", userId));
        // Key spelled "sourseId" as sent; renaming it changes the parameter name that goes out
        // with the request.
        params.add(new Param("sourseId", sourceId));
        // WeiCourseVideo sends type 1 and Info sends type 2. Any other value adds no "type" param
        // at all, and a null statisticsType throws NullPointerException from the switch.
        switch (statisticsType) {
            case WeiCourseVideo:
                params.add(new Param("type", 1));
                break;
            case Info:
                params.add(new Param("type", 2));
                break;
        }
    }

    /**
     * 点赞、评论数量返回值
     */
    public static class PraiseCommentResponse extends JsonResult {

        public int praiseNum;
        public int commentNum;
        /**
         * Kept as the raw int from the body, not converted to a boolean.
         */
        public int isPraise;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public PraiseCommentResponse parseResponse(String body) {
            try {
                JSONObject json = new JSONObject(body);
                parseJson(json);
                if (isSuccess()) {
                    praiseNum = json.getInt("praiseNum");
                    commentNum = json.getInt("commentNum");
                    // All three keys must be present; getInt throws on a missing one, and fields
                    // already set before the failure keep their values.
                    isPraise = json.getInt("isPraise");
                }
                return this;
            } catch (Exception ex) {
                throw new RuntimeException(ex);
            }
        }
    }

}
