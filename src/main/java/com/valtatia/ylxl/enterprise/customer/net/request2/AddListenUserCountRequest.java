/*
 * Sends a user id and an info id to the ADD_LISTEN_USER_COUNT endpoint. The constructor gives
 * JsonRequest the endpoint and a new response object, then appends both parameters. The response
 * only turns the body into a JSONObject and passes it to the inherited parseJson.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class AddListenUserCountRequest extends JsonRequest {

    public AddListenUserCountRequest(long uid, long einId) {
        super(ApiEndpoint.ADD_LISTEN_USER_COUNT, new AddListenUserCountResponse());
        params.add(new Param("userId", uid));
        params.add(new Param("infoId", einId));
    }

    public static class AddListenUserCountResponse extends JsonResult {
        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public AddListenUserCountResponse parseResponse(String s) {
            try {
                parseJson(new JSONObject(s));
            } catch (Exception e) {
                // Malformed JSON and any parseJson failure come out as an unchecked
                // RuntimeException that wraps the cause.
                throw new RuntimeException(e);
            }
            return this;
        }
    }
}
