/*
 * Sends a user id to the user-status endpoint; the response parses only the shared status fields.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

/**
 * 用户状态
 */
public class VerifyUserStatusRequest extends JsonRequest {

    public static class VerifyUserStatusResponse extends JsonResult {

        @Override
        public JsonResult parseBody(String body) {
            return parseData(body);
        }

        /**
         * Reads nothing beyond the fields handled by parseJson, so the status is known only from
         * those shared results. Malformed JSON is rethrown as a RuntimeException.
         */
        public VerifyUserStatusResponse parseData(String rawJson) {
            try {
                JSONObject json = new JSONObject(rawJson);
                parseJson(json);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            return this;
        }

    }

    public VerifyUserStatusRequest(long userId) {
        super(ApiEndpoint.VERIFY_USER_STATUS, new VerifyUserStatusResponse());
        params.add(new Param("userId", userId));
    }

}
