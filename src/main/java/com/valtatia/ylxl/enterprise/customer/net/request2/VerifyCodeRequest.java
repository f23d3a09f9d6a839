/*
 * Sends a phone number and a code for verification, tagged with a numeric type chosen from the
 * nested enum. The response reads only the common status fields.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

/**
 * 验证验证码
 */
public class VerifyCodeRequest extends JsonRequest {

    public static class VerifyCodeResponse extends JsonResult {

        @Override
        public JsonResult parseBody(String body) {
            return parseData(body);
        }

        public VerifyCodeResponse parseData(String rawJson) {
            try {
                JSONObject json = new JSONObject(rawJson);
                parseJson(json);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }

            return this;
        }

    }

    public VerifyCodeRequest(String phone, String code, VerifyCodeType verifyCodeType) {
        super(ApiEndpoint.VERIFY_CODE_WHERE_FORGOTTEN_PASSWORD_AND_REGISTER, new VerifyCodeResponse());
        params.add(new Param("mobile", phone));
        params.add(new Param("verifyCode", code));
        // REGISTER sends type 1 and RESET_PASSWORD sends type 2. A null verifyCodeType throws a
        // NullPointerException at the switch. The switch has no default, so a constant without a
        // case sends no type parameter.
        switch (verifyCodeType) {
            case REGISTER:
                params.add(new Param("type", 1));
                break;
            case RESET_PASSWORD:
                params.add(new Param("type", 2));
                break;
        }
    }

    /**
     * The numbers sent to the server come only from the switch cases, not from the order of these
     * constants.
     */
    public static enum VerifyCodeType {
        REGISTER, RESET_PASSWORD
    }

}
