/*
 * Follows or unfollows a consultant. The adding flag chooses ADD_FELLOW or CANCEL_FELLOW, and
 * userId and consultId are sent to that endpoint. The flag is stored in FellowResponse, whose
 * parsing reads only the common status, so the reply can be matched to the action taken.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

public class FellowRequest extends JsonRequest {
    public static class FellowResponse extends JsonResult {
        public boolean adding;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse((body));
        }


        public FellowResponse(boolean adding) {
            this.adding = adding;
        }

        public FellowResponse parseResponse(String body) {
            try {
                JSONObject jsonObject = new JSONObject(body);
                parseJson(jsonObject);
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public FellowRequest(long userId, long consultId, boolean adding) {
        // The endpoint depends on adding, so it is set through setConfig after the implicit
        // no-argument super constructor. This happens before any parameters are added.
        if (adding) {
            setConfig(ApiEndpoint.ADD_FELLOW, new FellowResponse(adding));
        } else {
            setConfig(ApiEndpoint.CANCEL_FELLOW, new FellowResponse(adding));
        }
        params.add(new Param("userId", userId));
        params.add(new Param("consultId", consultId));
    }
}
