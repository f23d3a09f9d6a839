/*
 * Registers a mobile number with a password at the REGISTER endpoint. The password is sent as a
 * parameter. It is also stored in the response object when the request is built, so the parsed
 * result can hand it back to the caller even though the server does not supply it. Mobile and
 * password are added with no emptiness checks.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class RegisterRequest extends JsonRequest {

	public RegisterRequest(String mobile, String password) {
		super(ApiEndpoint.REGISTER, new RegisterResponse(password));
		params.add(new Param("mobile", mobile));
		params.add(new Param("password", password));
	}

	public static class RegisterResponse extends JsonResult {
		public String password;

		@Override
		public JsonResult parseBody(String body) {
			return parseResponse(body);
		}

		public RegisterResponse(String password) {
			this.password = password;
		}

		/**
		 * Only the common reply fields are parsed; password keeps the value given to the constructor.
		 * Any parse failure becomes a RuntimeException.
		 */
		public RegisterResponse parseResponse(String s) {
			try {
				JSONObject jsonObject = new JSONObject(s);
				parseJson(jsonObject);

			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return this;
		}
	}
}
