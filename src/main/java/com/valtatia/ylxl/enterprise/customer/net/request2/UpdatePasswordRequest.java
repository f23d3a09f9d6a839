/*
 * Changes a password by sending the mobile number with the old and new passwords under oldPwd and
 * newPwd. Only the reply's envelope is parsed.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class UpdatePasswordRequest extends JsonRequest {

    public UpdatePasswordRequest(String mobile, String oldPassword, String newPassword) {
        super(ApiEndpoint.UPDATE_PASSWORD, new UpdatePasswordParser());
        params.add(new Param("mobile", mobile));
        params.add(new Param("oldPwd", oldPassword));
        params.add(new Param("newPwd", newPassword));
    }

    public static class UpdatePasswordParser extends JsonResult {

        @Override
        public UpdatePasswordParser parseBody(String response) {
            try {
                // No data is extracted, so the outcome is whatever parseJson records. Malformed
                // JSON becomes a RuntimeException.
                parseJson(new JSONObject(response));
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
