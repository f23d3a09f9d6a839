/*
 * Performs password login. The mobile number and password are sent as parameters and also handed
 * to the parser, which copies them into the parsed login bean. That way the bean carries the
 * caller's credentials whatever the reply contains.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.bean.LoginBean;
import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;

import glong.util.JsonUtils;

import org.json.JSONObject;

public class LoginRequest extends JsonRequest {

    public LoginRequest(String username, String password) {
        super(ApiEndpoint.SERVER_URL_LOGIN, new LoginParser(username, password));
        params.add(new Param("mobile", username));
        params.add(new Param("password", password));
    }

    public static class LoginParser extends JsonResult {
        public LoginBean login;
        /**
         * Used only to fill the bean after a successful parse.
         */
        private final String mobile;
        private final String password;

        public LoginParser(String mobile, String password) {
            this.mobile = mobile;
            this.password = password;
        }

        @Override
        public LoginParser parseBody(String response) {
            try {
                JSONObject json = new JSONObject(response);
                parseJson(json);
                if (isSuccess()) {
                    login = JsonUtils.fromJson(json.getString("data"), LoginBean.class);
                    // The password always comes from the caller and overwrites whatever the reply
                    // mapped into that field.
                    login.password = password;
                    // When the reply has no userInfo, an empty one is created holding only the
                    // caller's mobile, so later reads of userInfo find an object. An existing
                    // userInfo is left untouched, including its mobile.
                    if (login.userInfo == null) {
                        login.userInfo = new LoginBean.UserInfoBean();
                        login.userInfo.mobile = mobile;
                    }
                }
                return this;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }
}
