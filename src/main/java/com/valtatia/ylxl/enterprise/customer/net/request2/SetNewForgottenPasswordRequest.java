/*
 * Sets a new password for a mobile number at SET_NEW_FORGOTTEN_PASSWORD, sending mobile and
 * password as parameters. Unlike the register request, the response keeps neither value. It only
 * lets parseJson read the common reply fields and turns any parse error into a RuntimeException.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class SetNewForgottenPasswordRequest extends JsonRequest {

	public SetNewForgottenPasswordRequest(String mobile, String password) {
		super(ApiEndpoint.SET_NEW_FORGOTTEN_PASSWORD, new SetNewForgottenPasswordResponse());
		params.add(new Param("mobile", mobile));
		params.add(new Param("password", password));
	}

	public static class SetNewForgottenPasswordResponse extends JsonResult {
		@Override
		public JsonResult parseBody(String body) {
			return parseResponse(body);
		}

		public SetNewForgottenPasswordResponse parseResponse(String s) {
			try {
				parseJson(new JSONObject(s));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return this;
		}
	}
}
