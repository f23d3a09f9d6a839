/*
 * Sends one user id, as the only parameter, to the CLEAR_USE_MESSAGE endpoint. The nested response
 * hands the parsed body to the inherited parseJson and returns itself.
 */
package com.valtatia.ylxl.enterprise.customer.net.request2;

import com.valtatia.ylxl.enterprise.customer.net.request.ApiEndpoint;
import com.valtatia.ylxl.enterprise.customer.net.request.BaseRequest.Param;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest;
import com.valtatia.ylxl.enterprise.customer.net.request.JsonRequest.JsonResult;

import org.json.JSONObject;

public class ClearUseMessageRequest extends JsonRequest {

	public ClearUseMessageRequest(long userId) {
		super(ApiEndpoint.CLEAR_USE_MESSAGE, new ClearUseMessageResponse());
		params.add(new Param("userId",userId));
	}

	public static class ClearUseMessageResponse extends JsonResult {
		@Override
		public JsonResult parseBody(String body) {
			return parseResponse(body);
		}

		public ClearUseMessageResponse parseResponse(String s) {
			try {
				parseJson(new JSONObject(s));
			} catch (Exception e) {
				// A body that is not a JSON object makes the JSONObject constructor throw, and
				// that error is rethrown unchecked with the original as its cause.
				throw new RuntimeException(e);
			}
			return this;
		}
	}
}
