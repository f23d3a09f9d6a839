/*
 * Builds the token-based login call: it posts a token and an app id to the automatic-login
 * endpoint and parses the reply with the password-login parser.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

public class AutoLoginRequest extends JsonRequest {

    public AutoLoginRequest(String token, String appId) {
        // The shared parser gets empty mobile and password, because this request has neither to
        // pass.
        super(ApiEndpoint.LOGIN_AUTO, new LoginRequest.LoginParser("", ""));
        params.add(new Param("token", token));
        params.add(new Param("appId", appId));
    }
}
