/*
 * Removes a push token for a user and picks one of two endpoints by whether the removal comes from
 * a client logout. The response does no parsing and returns itself for any body.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

public class DeleteTokenRequest extends JsonRequest {

    public static class DeleteTokenResponse extends JsonResult {

        @Override
        public JsonResult parseBody(String body) {
            return parseData(body);
        }

        /**
         * rawJson is not read, so no status fields are filled in on this response.
         */
        public DeleteTokenResponse parseData(String rawJson) {
            return this;
        }

    }

    public DeleteTokenRequest(int userId, String token, boolean isFromClientLogOut) {
        // true selects the by-tag token endpoint and false the plain push-token endpoint; both get
        // the same parameters.
        if (isFromClientLogOut) {
            setConfig(ApiEndpoint.DELETE_BY_TAG_TOKEN, new DeleteTokenResponse());
        } else {
            setConfig(ApiEndpoint.DELETE_PUSH_TOKEN, new DeleteTokenResponse());
        }
        params.add(new Param("userid", userId));
        params.add(new Param("token", token));
        // type is sent as the string "1", not as a number.
        params.add(new Param("type", "1"));
    }
}
