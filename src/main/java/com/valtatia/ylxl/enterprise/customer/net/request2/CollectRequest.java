/*
 * Sets the collected status of one content item. The constructor sends userId, contentId and
 * status to COLLECT, plus a numeric type derived from the StatisticsType. The requested status is
 * kept in CollectResponse, whose parsing reads only the common result fields through parseJson.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StatisticsType;

import org.json.JSONObject;

public class CollectRequest extends JsonRequest {

    public CollectRequest(long userId, long contentId, int status, StatisticsType type) {
        super(ApiEndpoint.COLLECT, new CollectResponse(status));
        params.add(new Param("userId", userId));
        params.add(new Param("contentId", contentId));
        params.add(new Param("status", status));

        // Info maps to 1, ProfessionalAssessment to 2, InterestAssessment to 3, LightMusic to 4
        // and WeiCourseVideo to 5. Any other constant adds no type parameter, and a null type
        // throws NullPointerException at the switch.
        switch (type) {
            case Info:{
                params.add(new Param("type", 1));
                break;
            }
            case ProfessionalAssessment:{
                params.add(new Param("type", 2));
                break;
            }
            case InterestAssessment:{
                params.add(new Param("type", 3));
                break;
            }
            case LightMusic:{
                params.add(new Param("type", 4));
                break;
            }
            case WeiCourseVideo:{
                params.add(new Param("type", 5));
                break;
            }
        }
    }

    public static class CollectResponse extends JsonResult{


        @Override
        public JsonResult parseBody(String body) {
            return parseResponse((body));
        }

        /**
         * The status passed to the constructor. parseResponse never overwrites it, so after a
         * reply it still holds the value that was sent.
         */
        public int status;

        public CollectResponse(int status) {
            this.status = status;
        }

        public CollectResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
