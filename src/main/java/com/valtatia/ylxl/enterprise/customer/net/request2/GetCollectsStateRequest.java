/*
 * Asks whether one content item is collected. The constructor sends userId, contentId and a
 * numeric type to GET_COLLECTS_STATE. CollectsStateResponse keeps the contentId it was built with,
 * and on success stores the integer data field as state.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.stats.AppCache.StatisticsType;

import org.json.JSONObject;

public class GetCollectsStateRequest extends JsonRequest {
    public static class CollectsStateResponse extends JsonResult {
        public int state;
        /**
         * Comes from the constructor, not the body, so each reply can be tied to the item that was
         * queried.
         */
        public long contentId;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse((body));
        }


        public CollectsStateResponse(long contentId) {
            this.contentId = contentId;
        }

        public CollectsStateResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                // state stays 0 when the status is not a success. On success, data must be
                // readable by getInt, or the parse throws a RuntimeException.
                if (isSuccess()) {
                    state = jsonObject.getInt("data");
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public GetCollectsStateRequest(long userId, StatisticsType type, long contentId) {
        super(ApiEndpoint.GET_COLLECTS_STATE, new CollectsStateResponse(contentId));
        params.add(new Param("userId", userId));
        params.add(new Param("contentId", contentId));

        // Info maps to 1, ProfessionalAssessment to 2, InterestAssessment to 3 and LightMusic to
        // 4. Any other constant, WeiCourseVideo included, adds no type parameter, and a null type
        // throws NullPointerException here.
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

        }
    }


}
