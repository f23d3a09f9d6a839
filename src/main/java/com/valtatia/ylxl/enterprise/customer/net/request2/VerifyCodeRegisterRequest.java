/*
 * Requests a registration verification code. The call carries the mobile number plus a captcha id
 * and the code typed from the image, and the parser reads only the reply's envelope.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

public class VerifyCodeRegisterRequest extends JsonRequest {

    public VerifyCodeRegisterRequest(String mobile, String captchaId, String imageCode) {
        super(ApiEndpoint.GET_VERIFY_CODE_FOR_REGISTER, new VerifyCodeRegisterParser());
        params.add(new Param("mobile", mobile));
        // The captcha id is sent under token and the image code under verifyCode, with type fixed
        // at 1.
        params.add(new Param("token", captchaId));
        params.add(new Param("verifyCode", imageCode));
        params.add(new Param("type", 1));
    }

    public static class VerifyCodeRegisterParser extends JsonResult {

        @Override
        public VerifyCodeRegisterParser parseBody(String response) {
            try {
                parseJson(new JSONObject(response));
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
