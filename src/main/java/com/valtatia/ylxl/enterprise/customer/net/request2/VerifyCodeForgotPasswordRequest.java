/*
 * Asks the server to send a verification code for resetting a forgotten password, given only the
 * mobile number. Only the reply's envelope is parsed.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

/**
 * 获取验证码(用于忘记密码)
 */
public class VerifyCodeForgotPasswordRequest extends JsonRequest {

    public VerifyCodeForgotPasswordRequest(String mobile) {
        super(ApiEndpoint.GET_VERIFY_CODE_FOR_FORGOTTEN_PASSWORD, new VerifyCodeForgotPasswordParser());
        params.add(new Param("mobile", mobile));
        // Type is fixed at 1, the same value the registration code request sends.
        params.add(new Param("type", 1));
    }

    public static class VerifyCodeForgotPasswordParser extends JsonResult {

        @Override
        public VerifyCodeForgotPasswordParser parseBody(String response) {
            try {
                parseJson(new JSONObject(response));
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
