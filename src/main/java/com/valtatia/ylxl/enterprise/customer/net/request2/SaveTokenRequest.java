/*
 * Registers a token for a user at SAVE_TOKEN, using the keys userid and token plus a type that is
 * always 1. Its response never reads the body: parseResponse returns itself at once, so parseJson
 * is not called and only the token passed to the constructor is kept.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

/**
 * 保存Token
 */
public class SaveTokenRequest extends JsonRequest {

    public SaveTokenRequest(int userId, String token) {
        super(ApiEndpoint.SAVE_TOKEN, new SaveTokenResponse(token));
        params.add(new Param("userid", userId));
        params.add(new Param("token", token));
        params.add(new Param("type", 1));
    }

    public static class SaveTokenResponse extends JsonResult {
        private final String token;

        @Override
        public JsonResult parseBody(String body) {
            return parseResponse(body);
        }

        public SaveTokenResponse(String token) {
            this.token = token;
        }

        public SaveTokenResponse parseResponse(String s) {
            return this;
        }
    }
}
