/*
 * Sends a logout for the given mobile number and parses only the reply's envelope. The parser
 * exposes no data of its own.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

public class LogoutRequest extends JsonRequest {

    public LogoutRequest(String mobile) {
        super(ApiEndpoint.LOGOUT, new LogoutParser());
        params.add(new Param("mobile", mobile));
    }

    public static class LogoutParser extends JsonResult {

        @Override
        public LogoutParser parseBody(String response) {
            try {
                JSONObject json = new JSONObject(response);
                parseJson(json);
                // Success is not checked here. The parser is returned either way, carrying
                // whatever state parseJson left.
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
