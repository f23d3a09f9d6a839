/*
 * Records a like on a content item. The constructor sends userId, sourseId and a numeric type to
 * SAVE_PRAISE. After parseJson reads the status, a successful PraiseResponse reads the updated
 * praiseNum from the reply.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StatisticsType;

import org.json.JSONObject;

public class SavePraiseRequest extends JsonRequest {
    public SavePraiseRequest(long userId, long sourseId, StatisticsType type) {
        super(ApiEndpoint.SAVE_PRAISE, new PraiseResponse());
        params.add(new Param("userId", userId));
        params.add(new Param("sourseId", sourseId));

        // WeiCourseVideo maps to 1 and Info to 2, matching the comment and evaluation requests.
        // Any other constant adds no type parameter.
        switch (type) {
            case WeiCourseVideo: {
                params.add(new Param("type", 1));
                break;
            }
            case Info: {
                params.add(new Param("type", 2));
                break;
            }

        }
    }

    /**
     * Data模型
     */
    public static class PraiseResponse extends JsonResult {

        public int praiseNum;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse((body));
        }

        public PraiseResponse() {
        }

        public PraiseResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                if (isSuccess()) {
                    // praiseNum stays 0 unless the status is a success. In that case the key must
                    // be present, or a RuntimeException is thrown.
                    praiseNum = jsonObject.getInt("praiseNum");
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

}
